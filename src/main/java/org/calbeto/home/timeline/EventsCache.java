/*
 * Holds the trigger list for one scenario bind, fetched with TriggerListRequest and handed to
 * ListItemCache.onFetchFinished. Because toMap and cachePath return null, nothing is read from or
 * written to disk, and the list lives only in cachedItems.
 */
package org.calbeto.home.timeline;

import java.util.List;
import java.util.Map;

import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ServerItem;
import org.calbeto.home.model.TriggerBase;
import org.calbeto.home.request.TriggerListRequest;

public class EventsCache extends ListItemCache {
	String scenarioId, bindId;

	public EventsCache(String scenarioId, String bindId) {
		super();

		this.scenarioId = scenarioId;
		this.bindId = bindId;
	}

	@Override
	public Map toMap(ServerItem item) {
		// A null map makes saveToDisk leave every item out.
		return null;
	}

	@Override
	public ServerItem parseItem(Map itemNode) {
		return TriggerBase.fromServerDic(itemNode);
	}

	@Override
	public void fetchFromServer() {
		new TriggerListRequest().requestTriggers(
				UserSession.getInstance().userId,
				UserSession.getInstance().token, scenarioId, bindId,
				new TriggerListRequest.TriggerListListener() {

					@Override
					public void onResult(TriggerListRequest request,
							ErrorCode code, List<TriggerBase> triggers) {
						onFetchFinished(triggers, code == ErrorCode.kNoError, code);
					}
				});

	}

	@Override
	public String cachePath() {
		// A null path makes both loadFromDisk and saveToDisk skip file access.
		return null;
	}

}
