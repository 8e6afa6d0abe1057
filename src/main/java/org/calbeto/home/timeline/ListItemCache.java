/*
 * Caches a list of ServerItems backed by a JSON array file. The constructor reads the file into
 * cachedItems. load calls the subclass's fetchFromServer, which must report through
 * onFetchFinished. That method clears loading and writes a successful list on a background thread.
 * On the main thread it then replaces cachedItems and posts notifications carrying this cache.
 * Subclasses supply parsing, serialisation, fetching and the file path.
 */
package org.calbeto.home.timeline;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ServerItem;
import org.calbeto.home.utility.FileUtil;
import org.calbeto.home.utility.JsonUtil;

import com.gc.utility.NotificationCenter;

public abstract class ListItemCache {
	public List<ServerItem> cachedItems;
	public boolean loading;

	public ListItemCache() {
		super();

		// This runs before subclass constructor bodies, so cachePath must not depend on fields the
		// subclass sets.
		loadFromDisk();
		loading = false;
	}

	public abstract Map toMap(ServerItem item);

	public abstract ServerItem parseItem(Map itemNode);

	public void loadFromDisk() {
		// The list is reset first, so a missing file or a parse failure leaves an empty cache
		// rather than null.
		cachedItems = new ArrayList<ServerItem>();

		String path = cachePath();
		if (path != null) {
			Date startTime = new Date(), readTime = new Date(), parseTime = new Date(), endTime = new Date();

			try {
				String content = FileUtil.readFile(path);

				readTime = new Date();

				List list = JsonUtil.toList(new JSONArray(content));

				parseTime = new Date();

				if (list != null) {
					for (int idx = 0; idx < list.size(); idx++) {
						Object entry = list.get(idx);
						// Entries that are not JSON objects, or that parseItem turns into null,
						// are skipped.
						if (entry instanceof Map) {
							Map item = (Map) entry;
							if (item != null) {
								ServerItem serverItem = parseItem(item);
								if (serverItem != null)
									cachedItems.add(serverItem);
							}
						}
					}
				}
			} catch (Exception e) {
				Log.e("timelinebase", "!!!Error load feeds!!!" + path);
			}

			endTime = new Date();

			try {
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

			Log.i("loadItems", path + " "
					+ (endTime.getTime() - startTime.getTime()) + "ms "
					+ (readTime.getTime() - startTime.getTime()) + "ms "
					+ (parseTime.getTime() - readTime.getTime()) + "ms "
					+ (endTime.getTime() - parseTime.getTime()) + "ms ");
		}
	}

	/**
	 * Writes the whole list as one JSON array and leaves out items whose toMap returns null;
	 * errors are logged and swallowed.
	 */
	public void saveToDisk(List<? extends ServerItem> items) {
		String path = cachePath();
		if (path != null) {
			Log.i("saveItems", path);

			try {
				List allNodes = new ArrayList();
				int len = items.size();

				for (int i = 0; i < len; i++) {
					ServerItem item = items.get(i);

					Map node = toMap(item);
					if (node != null)
						allNodes.add(node);
				}

				Object arr = JsonUtil.toJson(allNodes);

				FileUtil.writeFile(path, arr.toString());
			} catch (Throwable t) {
				Log.e("saveItems", "error!");
				t.printStackTrace();
			}
		}
	}

	public void onFetchFinished(final List<? extends ServerItem> items,
			final boolean success, ErrorCode errorCode) {
		// loading is cleared before the write finishes, so a new load can start while the previous
		// result is still being saved.
		loading = false;
		((AppDelegate) AppDelegate.getInstance()).showError(errorCode);

		new AsyncTask<String, Void, List<? extends ServerItem>>() {
			@Override
			protected List<? extends ServerItem> doInBackground(
					String... params) {
				List<? extends ServerItem> result = null;
				if (success) {
					saveToDisk(items);
					result = items;
				}

				return result;
			}

			@Override
			protected void onPostExecute(List<? extends ServerItem> result) {
				// A failed fetch keeps the old cachedItems and posts only "kFeedsUpdateFinished";
				// a success posts "kFeedsModified" first.
				if (result != null) {
					cachedItems = new ArrayList<ServerItem>(result);

					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("timeline", ListItemCache.this);
					NotificationCenter.getInstance().postNotification(
							"kFeedsModified", map);
				}

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("timeline", ListItemCache.this);
				NotificationCenter.getInstance().postNotification(
						"kFeedsUpdateFinished", map);
			}
		}.execute();
	}

	public abstract void fetchFromServer();

	public void load() {
		// Repeated calls while a fetch is pending do nothing.
		if (!loading) {
			loading = true;
			fetchFromServer();
		}
	}

	public abstract String cachePath();

	public boolean isLoading() {
		return loading;
	}

}
