/*
 * Caches a single ServerItem backed by a JSON file. The constructor reads the file at cachePath.
 * load(onLoaded) calls the subclass's fetchFromServer, which must report back through
 * onFetchFinished. That method clears loading and saves a successful item on a background thread.
 * On the main thread it then replaces cachedItem and runs the one-shot onLoaded callback.
 */
package org.calbeto.home.timeline;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Date;
import java.util.Map;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ServerItem;
import org.calbeto.home.utility.FileUtil;
import org.calbeto.home.utility.JsonUtil;

public abstract class ItemCache {
	public ServerItem cachedItem;
	public boolean loading;

	/**
	 * Callback from the latest accepted load call; it runs once after a successful fetch and is
	 * then cleared.
	 */
	protected Runnable onLoaded;
	protected boolean saveEnabled;

	public abstract ServerItem parseItem(Map rootNodeDic);

	public ItemCache() {
		// This runs before any subclass constructor body, so a subclass's cachePath sees its own
		// fields still unset.
		loadFromDisk();
		saveEnabled = true;
		loading = false;
	}

	public void loadFromDisk() {
		String path = cachePath();
		if (path != null) {
			Date startTime = new Date(), readTime = new Date(), parseTime = new Date(), endTime = new Date();

			// A missing file or a parse failure is logged and leaves cachedItem unchanged.
			try {
				String str = FileUtil.readFile(path);

				readTime = new Date();

				Map m = JsonUtil.parseMap(str);
				parseTime = new Date();

				if (m != null) {
					cachedItem = parseItem(m);
				}
			} catch (Exception e) {
				Log.e("timelinebase", "!!!Error load feeds!!!" + path);
			}

			endTime = new Date();

			try {
				// Takes the file name after the last '/' and, if it starts with a digit, the part
				// after its last '_'; for example, "dir/12_abc" gives "abc". Any exception here is
				// swallowed.
				int endTagIndex = path.lastIndexOf('/');
				String key = path;
				if (endTagIndex >= 0)
					key = path.substring(endTagIndex + 1);
				if (key.charAt(0) >= '0' && key.charAt(0) <= '9') {
					endTagIndex = key.lastIndexOf('_');
					if (endTagIndex >= 0)
						key = key.substring(endTagIndex + 1);
				}
				if (key.startsWith("single_digest_line")) {
				}
			} catch (Throwable t) {
			}

			// Logs the total time, then the read, parse and item-building times in milliseconds.
			Log.i("loadItems",
					path
							+ " "
							+ (endTime.getTime() - startTime.getTime())
							+ "ms ("
							+ (readTime.getTime() - startTime.getTime())
							+ "ms "
							+ (parseTime.getTime() - readTime.getTime())
							+ "ms " + (endTime.getTime() - parseTime.getTime())
							+ "ms )");
		}
	}

	public void load(Runnable onLoaded) {
		// A load while one is pending is ignored, and its onLoaded is not stored.
		if (loading)
			return;
		loading = true;
		this.onLoaded = onLoaded;
		fetchFromServer();
	}

	public abstract void fetchFromServer();

	public abstract String cachePath();

	public abstract Map toMap(ServerItem item);

	public void saveToDisk(ServerItem item) {
		// With saving disabled, a fetched item still becomes cachedItem but is not written.
		if (!saveEnabled) {
			Log.i("saveItems", "skipped");
			return;
		}

		Date start = new Date(), start2 = new Date(), start3 = new Date(), start4 = new Date(), end = new Date();

		String path = cachePath();
		if (path != null) {
			long fileLen = 0;

			try {
				Map map = toMap(item);
				start2 = new Date();

				Object json = JsonUtil.toJson(map);
				start3 = new Date();

				String str = json.toString();
				// fileLen counts characters; the log divides it by 1024 for a rough K figure.
				fileLen = str.length();

				start4 = new Date();
				FileUtil.writeFile(path, str);
			} catch (Throwable t) {
				Log.e("saveItems", "error!");
				t.printStackTrace();
			}
			end = new Date();

			Log.i("saveItems",
					path
							+ " "
							+ (end.getTime() - start.getTime())
							+ "ms ("
							+ (start2.getTime() - start.getTime())
							+ "ms "
							+ (start3.getTime() - start2.getTime())
							+ "ms "
							+ (start4.getTime() - start3.getTime())
							+ "ms "
							+ (end.getTime() - start4.getTime()) + "ms ) "
							+ (fileLen / 1024) + "K");
		}
	}

	public void onFetchFinished(final ServerItem item, final boolean success, ErrorCode errorCode) {
		loading = false;
		((AppDelegate) AppDelegate.getInstance()).showError(errorCode);
		
		// The disk write runs in doInBackground; cachedItem and onLoaded are only touched in
		// onPostExecute on the UI thread.
		new AsyncTask<String, Void, ServerItem>() {
			@Override
			protected ServerItem doInBackground(String... params) {
				ServerItem resultItem = null;
				if (success) {
					saveToDisk(item);
					resultItem = item;
				}

				return resultItem;
			}

			@Override
			protected void onPostExecute(ServerItem result) {
				// On failure the result is null, so the old cachedItem stays and onLoaded is kept
				// for a later successful fetch.
				if (result != null) {
					cachedItem = result;
					if (onLoaded != null) {
						onLoaded.run();
						onLoaded = null;
					}
				}
			}
		}.execute();
	}

	public void setSaveEnabled(boolean saveEnabled) {
		this.saveEnabled = saveEnabled;
	}
}
