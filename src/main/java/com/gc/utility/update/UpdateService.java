/*
 * Downloads an APK from the url in its start intent and then opens the system installer for it.
 * Each start builds a DownloadInfo, posts a notification keyed by that object's hash code and runs
 * a DownloadThread. The thread streams the file into the product path from LocalStorage, while a
 * timer posts progress every second. The thread reports through messages to the handler: 1 redraws
 * the progress, 2 removes the notification and launches the installer, 3 shows the failure, and
 * both 2 and 3 stop the service.
 */
package com.gc.utility.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.gc.app.AppDelegateBase;
import com.gc.utility.LocalStorage;
import com.gc.utility.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateService extends Service {

	/**
	 * Created while the service is constructed on the main thread, so all notification and
	 * activity work asked for by the download threads happens there; msg.obj is always the
	 * DownloadInfo of the download that sent the message.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
			switch (msg.what) {

			// Progress, e.g. progress 42 shows "已下载42%" and fills the bar to 42 of 100; the
			// ongoing flag keeps the entry from being cleared while the download runs.
			case 1:
				downloadInfo.notification.contentView.setTextViewText(R.id.content_view_text1, downloadInfo.appName + "："
						+ "已下载" + downloadInfo.progress + "%");
				downloadInfo.notification.contentView.setProgressBar(R.id.content_view_progress, 100, downloadInfo.progress,
						false);
				// we use the notification id to distinguish between different downloads
				downloadInfo.notification.flags = Notification.FLAG_ONGOING_EVENT;
				downloadInfo.notificationManager.notify(downloadInfo.hashCode(), downloadInfo.notification);
				break;
			// stopService stops the service as a whole, whichever download sends this message.
			case 2:
				// remove the notification and open the apk installer
				downloadInfo.notificationManager.cancel(downloadInfo.hashCode());
				openApkInstaller(downloadInfo);
				stopService(downloadInfo.intent);
				break;
			case 3:
				// download failed: update the notification to
				// display "failed" message
				downloadInfo.notification.contentView.setTextViewText(R.id.content_view_text1, downloadInfo.appName + "："
						+ "下载失败");
				// Auto-cancel replaces the ongoing flag, so the failure entry goes away when
				// tapped.
				downloadInfo.notification.flags = Notification.FLAG_AUTO_CANCEL;
				downloadInfo.notificationManager.notify(downloadInfo.hashCode(), downloadInfo.notification);
				stopService(downloadInfo.intent);
				// falls through
			default:
				// Reached by unknown codes and by falling through from case 3.
				stopService(downloadInfo.intent);
				break;
			}
		}
	};
	
	private void startDownload(DownloadInfo info) {
		new DownloadThread(info).start();
	}

	/**
	 * Returns without opening anything when the downloaded file is gone; the installer is found
	 * through the file URI together with the package-archive MIME type.
	 */
	private void openApkInstaller(DownloadInfo downloadInfo) {
		// check if the apk file exists
		if (!downloadInfo.apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// 如果从应用程序里面进行直接更新，需要添加这个标记
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + downloadInfo.apkFile.toString()), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d("UpdateService", "oncreate");
	}

	/**
	 * appName and url come from the extras that UpdateChecker.showUpdateDialog puts in.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// a sticky restart after the process was killed brings no intent: nothing to download
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		DownloadInfo info = new DownloadInfo();
		
		info.appName = intent.getStringExtra("appName");
		info.url = intent.getStringExtra("url");
		info.packageName = intent.getStringExtra("packageName");
		
		// downloadDir and apkFile are set only while external storage is mounted; the download
		// thread checks the same state before it uses them.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// create the download directory
			LocalStorage utility = AppDelegateBase.getInstance().utility;
			
			String downloadDirectory = utility.getLocalProductPath();
			info.downloadDir = new File(downloadDirectory);
			String name = info.appName;
			// Appending the current milliseconds gives each download its own file, e.g. appName
			// "App" becomes "App<millis>.apk".
			name += System.currentTimeMillis();
			name += ".apk";
			info.apkFile = new File(info.downloadDir.getPath(), name);
		}

		// get the notification manager instance
		String ns = Context.NOTIFICATION_SERVICE;
		info.notificationManager = (NotificationManager) getSystemService(ns);
		// the PendingIntent to launch our activity if the user selects this notification
		info.notification = new Notification();
		// info.intent names this service, so stopService(info.intent) in the handler stops it; the
		// pending intent built from it becomes the notification's tap action.
		info.intent = new Intent(this, UpdateService.class);
		info.pendingIntent = PendingIntent.getActivity(this, 0, info.intent, PendingIntent.FLAG_IMMUTABLE);
		info.notification.tickerText = info.appName;
		info.notification.contentIntent = info.pendingIntent;
		info.notification.icon = R.drawable.ic_launcher;
		info.notification.contentView = new RemoteViews(info.packageName, R.layout.view_downloading_notify);
		// the first parameter is the notification id, we use the hash code of
		// the download info, so we can download different files in the same time
		info.notificationManager.notify(info.hashCode(), info.notification);
		startDownload(info);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * One thread per download, each with its own Timer, so cancelling one download's progress
	 * posts leaves the others running.
	 */
	private class DownloadThread extends Thread {
		DownloadInfo info;
		private Timer timer = new Timer();

		public DownloadThread(DownloadInfo downloadInfo) {
			info = downloadInfo;
		}

		@Override
		public void run() {
			// send message every second to update the progress bar
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message m = new Message();
					m.what = 1;
					m.obj = info;
					handler.sendMessage(m);
				}
			}, 0, 1000);
			// do the download
			try {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

					URL url = new URL(info.url);

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// The content length is the divisor for progress: 512 KB read of a 2048 KB
					// file gives 0.25 * 100 = 25.
					int fileLength = conn.getContentLength();
					InputStream fs = conn.getInputStream();
					// create the directory
					if (!info.downloadDir.exists()) {

						info.downloadDir.mkdirs();
					}
					// create the file
					if (!info.apkFile.exists()) {

						info.apkFile.createNewFile();
					}
					// read the file
					FileOutputStream os = new FileOutputStream(info.apkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					// Reads 1 KB at a time until read returns 0 or less; progress is recomputed
					// after every read.
					do {
						int numread = fs.read(buf);
						count += numread;
						info.progress = (int) (((float) count / fileLength) * 100);
						if (numread <= 0) {

							break;
						} else {

							os.write(buf, 0, numread);
						}
					} while (true);

					// The timer is cancelled before message 2 is sent, so no further progress
					// posts are scheduled after completion.
					timer.cancel();
					Message m = new Message();
					m.what = 2;
					m.obj = info;
					handler.sendMessage(m);

					os.close();
					fs.close();
				}
			} catch (MalformedURLException e) {

				Message m = new Message();
				m.what = 3;
				m.obj = info;
				handler.sendMessage(m);
				// stop the timer
				timer.cancel();
				e.printStackTrace();
			} catch (IOException e) {
				Message m = new Message();
				m.what = 3;
				m.obj = info;
				handler.sendMessage(m);
				timer.cancel();
				e.printStackTrace();
			} finally {
				// also when storage is not mounted or a runtime exception ends the download
				timer.cancel();
			}
		}
	}

	/**
	 * Per-download state shared by onStartCommand, the download thread and the handler; hashCode
	 * is not overridden, so its identity hash gives every concurrent download a notification id of
	 * its own.
	 */
	class DownloadInfo
	{
		// the download progress in percent
		private int progress;
		// the HTTP url
		private String url;
		private String appName;
		private String packageName;
		// the download directory
		private File downloadDir = null;
		// the local APK file (download directory + file name)
		private File apkFile = null;
		// the notification manager
		private NotificationManager notificationManager = null;
		// the notification will be displayed during the download
		private Notification notification = null;
		// the intent of this service, used to stop it
		private Intent intent = null;
		private PendingIntent pendingIntent = null;	
	}
}
