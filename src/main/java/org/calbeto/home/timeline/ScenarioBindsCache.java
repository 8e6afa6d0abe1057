/*
 * Caches one scenario's info with its binds, fetched with ScenarioContentRequest for "binds" and
 * stored in a per-user file named after the scenario id. Each server reply goes to
 * ItemCache.onFetchFinished. It also posts "kScenarioInfoUpdateFinished" with the scenario id and
 * the returned ScenarioInfo, even when the request failed.
 */
package org.calbeto.home.timeline;

import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.model.ServerItem;
import org.calbeto.home.request.ScenarioContentRequest;

import com.gc.utility.NotificationCenter;

public class ScenarioBindsCache extends ItemCache {

	protected String scenarioId;

	public ScenarioBindsCache(String scenarioId) {
		super();

		this.scenarioId = scenarioId;
		// super() already ran loadFromDisk while scenarioId was null, so cachePath returned null
		// then; the read is repeated now that the id is set.
		loadFromDisk();
	}

	@Override
	public ServerItem parseItem(Map rootNodeDic) {
		return ScenarioInfo.fromServerDic(rootNodeDic);
	}

	@Override
	public Map toMap(ServerItem item) {
		if (item instanceof ScenarioInfo) {
			ScenarioInfo scenario = (ScenarioInfo) item;
			return scenario.toMap();
		}
		return null;
	}

	@Override
	public void fetchFromServer() {
		new ScenarioContentRequest().requestContent(
				UserSession.getInstance().userId,
				UserSession.getInstance().token, scenarioId, "binds",
				new ScenarioContentRequest.ScenarioContentListener() {

					@Override
					public void onResult(ScenarioContentRequest request,
							ErrorCode code, ScenarioInfo scenario) {
						((AppDelegate) AppDelegate.getInstance())
								.showError(code);
						
						onFetchFinished(scenario, code == ErrorCode.kNoError, code);

						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("kScenarioIDKey", scenarioId);
						map.put("kScenarioInfoKey", scenario);
						NotificationCenter.getInstance().postNotification(
								"kScenarioInfoUpdateFinished", map);
					}
				});
	}

	@Override
	public String cachePath() {
		// There is no separator after the user id: user "u1" and scenario "42" give the data dir
		// followed by "u1scenario_42_binds.plist".
		return scenarioId != null ? (UserSession.getInstance().getDataDir()
				+ UserSession.getInstance().userId + "scenario_" + scenarioId + "_binds.plist")
				: null;
	}

	/**
	 * Returns null until a ScenarioInfo has been loaded from disk or the server.
	 */
	public ScenarioInfo getScenario() {
		return cachedItem instanceof ScenarioInfo ? ((ScenarioInfo) cachedItem)
				: null;
	}
}
