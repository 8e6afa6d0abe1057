/*
 * Reads and writes whole files as text or bytes. readFile decodes the bytes from readBytes with
 * the platform default charset, and writeFile encodes with the same default and replaces any
 * existing content.
 */
package org.calbeto.home.utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	public static String readFile(String file) throws IOException
	{
		byte[] bytes = readBytes(file);
		return new String(bytes);
	}
	
	public static void writeFile(String file, String content) throws IOException
	{
		File f = new File(file);
		if (!f.exists())
			f.createNewFile();
		FileOutputStream os = new FileOutputStream(f);
		try {
			os.write(content.getBytes());
		} finally {
			os.close();
		}
	}
	
	public static byte[] readBytes(String file) throws IOException
	{
		File f = new File(file);
		FileInputStream s = new FileInputStream(f);
		byte[] bytes = new byte[1024];
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		int readed = 0;
		// Copies in 1024-byte chunks until read returns -1, so an empty file yields an empty
		// array.
		while((readed = s.read(bytes)) != -1)
		{
			os.write(bytes,0,readed);
		}
		byte[] r = os.toByteArray();
		os.close();
		s.close();
		return r;
	}
}
