/*
 * Decides whether to ask a server for a newer app version and, if there is one, offers it in a
 * dialog whose confirm button starts UpdateService. checkForUpdate allows one check per
 * checkIntervalDays, keeping the time of the last check in the default shared preferences, and
 * calls checkAsync. checkAsync runs only while Wi-Fi is enabled and does the network work in an
 * AsyncTask. fetchRemoteVersion compares the server's "version" with the installed version code
 * and leaves the parsed reply in updateInfo, which showUpdateDialog later reads.
 */
package com.gc.utility.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.gc.app.AppDelegateBase;
import com.gc.libview.ConfirmDialog;
import com.gc.utility.FileUtil;
import org.calbeto.home.utility.JsonUtil;
import com.gc.utility.LocalStorage;
import com.gc.utility.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class UpdateChecker {

	private boolean autoCheck = true;

	/**
	 * Parsed server reply, written on the background thread and read on the main thread by
	 * showUpdateDialog; the keys read are version, title, message and url.
	 */
	Map updateInfo;

	static int checkIntervalDays = 1;
	
	static String updateArrayKey = "kCheckUpdateArray";
	
	static String lastCheckedKey = "kLastCheckedDate";
	
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	protected SharedPreferences prefs;
	
	String appName;
	
	Context context;
	
	String extraParams = "";
	
	int versionCode;
	
	String packageName;
	
	String channelName;

	public UpdateChecker(Context context) {
	
		this.context = context;
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());

		appName = context.getString(R.string.app_name);
	}

	/**
	 * Returns false without starting anything when Wi-Fi is disabled, and checkForUpdate then does
	 * not save the check time; showResult only adds a toast when no newer version is found.
	 */
	private boolean checkAsync(final boolean showResult) {

		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		if (!wifiMgr.isWifiEnabled()) {
			return false;
		}

		AsyncTask<Void, Integer, Integer> task = new AsyncTask<Void, Integer, Integer>() {
			protected Integer checkVersion(Void... params) {
				return fetchRemoteVersion();
			}
			protected void handleResult(Integer result) {
				// The Integer result is unboxed for the compare; any Throwable from showing the
				// dialog is caught, so this callback never throws.
				if (result == HaveNewer) {
					try{
						showUpdateDialog();	
					}catch(Throwable throwable)
					{
						
					}
					
				} else if (showResult) {
					Toast.makeText(context, R.string.update_no_newer, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			protected Integer doInBackground(Void... params) {
				return checkVersion(params);
			}
			@Override
			protected void onPostExecute(Integer result) {
				handleResult(result);
			}
		};
		task.execute();
		return true;
	}

	/**
	 * Result codes of fetchRemoteVersion; NoUpdateInfo stands for network, parse and
	 * missing-version failures alike.
	 */
	static final int HaveNewer = 1;
	static final int NoNewer = 0;
	static final int NoUpdateInfo = 2;

	private int fetchRemoteVersion() {

		// Must run first: readLocalVersion sets packageName, which the query below needs.
		int localVersion = readLocalVersion();
		try {

			LocalStorage utility = AppDelegateBase.getInstance().utility;
			
			String apiBase = utility.upgradeUrl;
			// E.g. an upgradeUrl U gives U?p=<package name>&pt=android&f=upgrade.
			String url = apiBase;
			url += "?p=";
			url += packageName;
			url += "&pt=android";
			url += "&f=upgrade";
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setReadTimeout(5 * 1000);
			conn.setRequestMethod("GET");

			InputStream inputStream = conn.getInputStream();
			String responseText = FileUtil.readString(inputStream);
			updateInfo = JsonUtil.parseMap(responseText);
			if (updateInfo != null) {
				if (updateInfo.get("version") == null) {
					return NoUpdateInfo;
				}

				// The cast needs an Integer; any other number type throws, and the catch turns
				// that into NoUpdateInfo. Equal versions fall through to NoNewer.
				int remoteVersionCode = (int) updateInfo.get("version");
				if (remoteVersionCode > localVersion) {
					return HaveNewer;
				}
			} else {
				return NoUpdateInfo;
			}

		} catch (Throwable e) {
			e.printStackTrace();

			return NoUpdateInfo;
		}
		return NoNewer;
	}

	/**
	 * Also sets packageName and channelName; on NameNotFoundException the version stays 0, so any
	 * remote version above 0 counts as newer.
	 */
	private int readLocalVersion() {
		versionCode = 0;
		try {
			packageName = context.getPackageName();
			
			PackageManager pkManager = context.getPackageManager();
			ApplicationInfo appInfo = pkManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			this.channelName = appInfo.metaData.getString("UMENG_CHANNEL");
			Log.w(this.channelName,"UMENG_CHANNEL");
			
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			versionCode = packageInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return versionCode;
	}

	public void checkForUpdate() {
		
		boolean shouldCheck = true;
		Date now = new Date();
		if (prefs.contains("last_update_time")) {
			String updateDay = prefs.getString("last_update_time", "20150101");
			try {
				Date date = dateFormat.parse(updateDay);
				if (date != null) {
					long time = now.getTime() - date.getTime();
					// Whole days elapsed, truncated: 30 hours gives 1 and a check runs, 23 hours
					// gives 0 and none runs; a negative value means the stored time lies in the
					// future, and that also triggers a check.
					long days = time / (1000 * 60 * 60 * 24);
					shouldCheck = days >= checkIntervalDays || days < 0;
				} else {
					shouldCheck = false;
				}
			} catch (ParseException e) {
				shouldCheck = false;
			}
		}
		// the time is kept only when a check was started
		if (shouldCheck && checkAsync(false)) {
			prefs.edit().putString("last_update_time", dateFormat.format(now)).commit();
		}
	}

	public void showUpdateDialog() {

		new ConfirmDialog(context, (String) updateInfo.get("title"), (String) updateInfo.get("message"), "立即更新",
		
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The channel name from the manifest meta-data is appended: a url value U and
				// channel c1 give Uc1.apk.
				String url = updateInfo.get("url") + channelName + ".apk";
				// start the service
				Intent it = new Intent(context, UpdateService.class);
				it.putExtra("appName", appName);
				it.putExtra("url", url);
				it.putExtra("packageName", context.getPackageName());
				context.startService(it);
			}
		}, "稍后", null
		
		).show();
	}	
}
