/*
 * Stream and file helpers: reading streams and files fully into bytes or default-charset strings,
 * copying streams and files, writing strings, hex encoding with MD5 hashing, and an HTTP download
 * with retries and progress callbacks. readBytes underlies readString and readFileBytes,
 * copyStream underlies copyFile, and toHex turns md5's digest into text. Most failures surface as
 * null, false or an empty string, while readString, readBytes, copyStream and writeFile throw
 * IOException instead.
 */
package com.gc.utility;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {

	public static String readString(InputStream is) throws IOException {
		return new String(FileUtil.readBytes(is));
	}

	/**
	 * Returns null when the file cannot be read, as readFileBytes does.
	 */
	public static String readFileString(String path) {
		byte[] bytes = FileUtil.readFileBytes(path);
		return bytes != null ? new String(bytes) : null;
	}

	public static final String toHex(byte[] digest) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < digest.length; i++) {
			// Masking turns the signed byte into 0..255, and the padding keeps two digits, so byte
			// -1 gives ff and byte 10 gives 0a.
			String hex = Integer.toHexString(digest[i]&0xFF);
			while (hex.length()<2)
				hex = "0" + hex;
			sb.append(hex);
		}
		return sb.toString();
	}

	/**
	 * Copies in 1 KB chunks until end of stream; neither stream is closed or flushed here.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] bytes = new byte[1024];
		while (true) {
			int r = is.read(bytes);
			if (r == -1)
				return;
			os.write(bytes, 0, r);
		}
	}

	public static void writeFile(String path, String content) throws IOException {
		File f = new File(path);
		if (!f.exists())
			f.createNewFile();
		// Opening the stream truncates any existing content, and the parent directory has to exist
		// already.
		try (FileOutputStream fos = new FileOutputStream(f)) {
			fos.write(content.getBytes());
		}
	}

	public interface ProgressListener {
		void onProgress(float progress, String tag);
	}


	public static boolean downloadFile(String url, String savePath, String tag, ProgressListener progressListener) {
		// 获取当前剩余空间
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long diskLeft = availableBlocks * blockSize;
		Log.d("CURRENT URL", url);
		Log.d("CURRENT FILE", savePath);
		Log.d("SPACE", "" + diskLeft);
		String dir = savePath.substring(0, savePath.lastIndexOf('/')+1);
		File dirFolder = new File(dir);
		dirFolder.mkdirs();
		// With i running from 0 to maxRetry, up to four attempts are made; any exception in an
		// attempt is swallowed and the next attempt starts over from the first byte.
		int maxRetry = 3;
		boolean ret = false;
		for (int i = 0; i <= maxRetry; i ++) {
			if (ret)
				break;
			try {
				URL mUrl = new java.net.URL(url);
				HttpURLConnection c = (HttpURLConnection) mUrl.openConnection();
				c.setConnectTimeout(4000);
				c.setRequestMethod("GET");
				c.connect();
				// getContentLength gives -1 when the length is unknown, which passes the space
				// check below and is then replaced by 100 KB only for the progress math.
				long fileSize = c.getContentLength();
				Log.d("FILESIZE", "" + fileSize);
				long neededSpace = fileSize;
				if (diskLeft > neededSpace) {
					if (fileSize < 0)
						fileSize = 1024 * 100;
					FileOutputStream f = new FileOutputStream(new File(savePath));
					InputStream in = c.getInputStream();
					byte[] buffer = new byte[1024 * 10];
					int len = 0;
					long downloaded = 0;
					long nextPercent = 0;
					while ((len = in.read(buffer)) > 0) {
						// report progress roughly every 5 percent
						if ((downloaded*100/fileSize > nextPercent) && progressListener != null) {
							// Progress is computed before this chunk is counted; with fileSize
							// 1000 and 60 bytes done, 6 percent beats nextPercent 0, so 0.06 is
							// reported and nextPercent becomes max(5, 6) = 6.
							progressListener.onProgress(downloaded*100/fileSize/100.0f, tag);
							nextPercent += 5;
							nextPercent = Math.max(nextPercent, downloaded * 100 / (int) fileSize);
						}
						f.write(buffer, 0, len);
						downloaded += len;
					}
					f.close();
					in.close();
					c.disconnect();
					ret = true;
				} else {
					// not enough space left, no retry
					return false;
				}
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public static boolean copyFile(String src, String dest) {
		try (InputStream is = new FileInputStream(src); OutputStream os = new FileOutputStream(dest)) {
			FileUtil.copyStream(is, os);
			os.flush();
			return true;
		} catch (IOException e) {
			Log.e("tag", "Failed to copy file: " + src, e);
			return false;
		}
	}

	public static byte[] readBytes(InputStream is) throws IOException {
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		while (true) {
			int r = is.read(buffer);
			if (r == -1)
				break;
			os.write(buffer, 0, r);
		}
		byte[] ret = os.toByteArray();
		os.close();
		return ret;
	}

	public static byte[] readFileBytes(String path) {
		try {
			File f = new File(path);
			FileInputStream fis = new FileInputStream(f);
			byte[] ret = FileUtil.readBytes(fis);
			fis.close();
			return ret;
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Hashes the default-charset bytes of s and returns 32 lowercase hex characters, or an empty
	 * string if MD5 is unavailable.
	 */
	public final static String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();
			return toHex(messageDigest);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
