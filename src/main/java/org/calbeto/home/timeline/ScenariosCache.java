/*
 * Caches the current user's scenario list. ScenarioListRequest fetches it,
 * ListItemCache.onFetchFinished stores it, and it is persisted as a per-user JSON file. Items
 * convert through ScenarioInfo's toMap and fromServerDic.
 */
package org.calbeto.home.timeline;

import java.util.List;
import java.util.Map;

import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.model.ServerItem;
import org.calbeto.home.request.ScenarioListRequest;

public class ScenariosCache extends ListItemCache {

	@Override
	public Map toMap(ServerItem item) {
		// Items that are not ScenarioInfo give null and are left out of the saved file.
		if (item instanceof ScenarioInfo) {
			ScenarioInfo scenario = (ScenarioInfo) item;
			return scenario.toMap();
		}
		return null;
	}

	@Override
	public ServerItem parseItem(Map itemNode) {
		return ScenarioInfo.fromServerDic(itemNode);
	}

	@Override
	public void fetchFromServer() {
		new ScenarioListRequest().requestList(
				UserSession.getInstance().userId,
				UserSession.getInstance().token,
				new ScenarioListRequest.ScenarioListListener() {

					@Override
					public void onResult(ScenarioListRequest request,
							ErrorCode code, List<ScenarioInfo> scenarios) {
						onFetchFinished(scenarios, code == ErrorCode.kNoError, code);
					}
				});
	}

	@Override
	public String cachePath() {
		// The path depends on the session user at call time; user "u1" gives the data dir followed
		// by "u1_scenarios.plist".
		return (UserSession.getInstance().getDataDir()
				+ UserSession.getInstance().userId + "_scenarios.plist");
	}
}
