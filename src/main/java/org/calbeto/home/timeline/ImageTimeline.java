/*
 * Pages through image files under a cloud path of a scenario bind. requestItemsFrom queries
 * CloudFileQueryRequest with the start item's id, the page count and an optional since timestamp.
 * It passes the returned files to BaseTimeline.requestFinished, which merges them and posts the
 * update.
 */
package org.calbeto.home.timeline;

import android.util.Log;

import java.util.ArrayList;

import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.CloudFile;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ServerItem;
import org.calbeto.home.request.CloudFileQueryRequest;

public class ImageTimeline extends BaseTimeline {
	/**
	 * The page size sent with each query is this field, not pageLimit; it stays 0 unless setCount
	 * is called.
	 */
	int count = 0;
	Double timestamp = null;
	String scenarioId, bindId, path;

	public ImageTimeline(String scenarioId, String bindId, String path) {
		super();

		this.scenarioId = scenarioId;
		this.bindId = bindId;
		this.path = path;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * count and timestamp are read at every request, so setters only affect queries made after
	 * they are called.
	 */
	public void setSince(Double timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public void requestItemsFrom(ServerItem startItem) {
		String startId = null;
		if (startItem != null)
			startId = startItem.getId();

		Log.d("line", getClass().getSimpleName() + " startRequestItemsFrom, startID="
				+ (startId != null ? startId : "null"));
		new CloudFileQueryRequest().queryFiles(UserSession.getInstance().userId,
				UserSession.getInstance().token, scenarioId, bindId, path,
				"images", startId, count, timestamp,
				new CloudFileQueryRequest.FileQueryCallback() {
					@Override
					public void onResult(CloudFileQueryRequest request,
							ErrorCode code, ArrayList<CloudFile> files) {
						// A null startItem makes requestFinished reset both lists before merging,
						// so the first page replaces everything.
						requestFinished(files, startItem,
								code == ErrorCode.kNoError,code);
					}
				});
	}
}
