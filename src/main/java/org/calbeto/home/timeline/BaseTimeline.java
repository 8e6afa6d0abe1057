/*
 * Keeps a paged list of ServerItems in two lists: allItems holds every item received, and items
 * holds only those that are not removable. loadPageFrom sets the loading flag and calls the
 * subclass's requestItemsFrom. The subclass answers through requestFinished, which clears the
 * flag, recomputes hasMore, merges the page through updateItems and posts "kFeedsUpdateFinished"
 * with this timeline. loadNextPage continues from the last visible item.
 */
package org.calbeto.home.timeline;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ServerItem;

import com.gc.utility.NotificationCenter;

public abstract class BaseTimeline {
	public List<ServerItem> items = new ArrayList<ServerItem>();
	public List<ServerItem> allItems = new ArrayList<ServerItem>();
	public boolean loading = false, hasMore = true;
	public int pageLimit = 15;

	protected BaseTimeline() {
		super();
	}

	public ServerItem findItem(String id) {
		return findItem(allItems, id);
	}

	/**
	 * Scans linearly and compares ids with equals, so every item needs a non-null id; returns the
	 * first match or null.
	 */
	public ServerItem findItem(List<ServerItem> items, String id) {
		for (int i = 0; i < items.size(); i++) {
			ServerItem item = items.get(i);

			if (item.getId().equals(id))
				return item;
		}
		return null;
	}

	public void loadNextPage() {
		// With no visible items there is nothing to page from, so nothing is requested; a first
		// load goes through loadPageFrom(null).
		if (items.size() > 0) {
			ServerItem lastItem = items.get(items.size() - 1);
			if (lastItem != null)
				loadPageFrom(lastItem);
		}
	}

	public void updateItems(List<? extends ServerItem> newItems) {
		List<ServerItem> mergedItems = new ArrayList<ServerItem>(allItems);

		if (newItems != null)
			for (int idx = 0; idx < newItems.size(); idx++) {
				ServerItem newItem = newItems.get(idx);
				// The duplicate check looks at allItems as it stood before this call, not at items
				// added earlier in the same batch.
				if (findItem(newItem.getId()) == null)
					mergedItems.add(newItem);
			}

		allItems = new ArrayList<ServerItem>(mergedItems);

		// The loop walks backwards so that removing at idx doesn't shift the indices still to be
		// visited.
		for (int idx = mergedItems.size() - 1; idx >= 0; idx--) {
			ServerItem item = mergedItems.get(idx);
			if (item.isRemovable())
				mergedItems.remove(idx);
		}

		items = new ArrayList<ServerItem>(mergedItems);
	}

	public void requestFinished(List<? extends ServerItem> newItems,
			ServerItem startItem, boolean succ, ErrorCode errorCode) {
		loading = false;
		((AppDelegate) AppDelegate.getInstance()).showError(errorCode);
		
		if (succ) {
			// hasMore stays true only if the page holds an item whose id differs from startItem's;
			// a page with just the start item ends paging. When succ is true, newItems must be
			// non-null.
			hasMore = false;
			for (ServerItem item : newItems) {
				if (startItem == null || item.getId().compareTo(startItem.getId()) != 0) {
					hasMore = true;
					break;
				}
			}

			if (startItem == null) {
				// startItem is not set, start over with empty lists
				allItems = new ArrayList<ServerItem>();
				items = new ArrayList<ServerItem>();
			}

			updateItems(newItems);
		}

		int newItemsCount = -1;
		if (newItems != null)
			newItemsCount = newItems.size();
		
		Log.d("line", getClass().getSimpleName() + " RequestFinished, succ="
				+ succ + ", count=" + (newItems != null ? newItemsCount : "null")
				+ ", hasMoreItems=" + hasMore);

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("timeline", BaseTimeline.this);
		NotificationCenter.getInstance().postNotification(
				"kFeedsUpdateFinished", map);
	}

	public abstract void requestItemsFrom(ServerItem startItem);

	public void loadPageFrom(ServerItem startItem) {
		// A second call while a page is in flight is ignored until requestFinished clears loading.
		if (loading)
			return;
		loading = true;

		requestItemsFrom(startItem);
	}

	public boolean hasMoreItems() {
		// While a request is in flight this reports true regardless of hasMore.
		if (loading)
			return true;

		return hasMore;
	}

	public boolean isLoading() {
		return loading;
	}
}
