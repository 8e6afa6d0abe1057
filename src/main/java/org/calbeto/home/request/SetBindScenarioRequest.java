/*
 * Asks the server to move a bind to targetScenarioId through ResultRequest. userCall checks the
 * credentials and stores the callback, the source scenario, bind and target go out as GET
 * parameters, and the answer's succ code reaches the callback.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import java.util.Map;

/**
 * Moves a bind from its scenario to another one and reports only an ErrorCode.
 */
public class SetBindScenarioRequest extends ResultRequest {

    /**
     * The listener is stored first, so a null uid or token reports kInvalidTokenError
     * synchronously and nothing is sent.
     */
    public void setScenario(String uid, String token, String scenarioId, String bindId,
                            String targetScenarioId, ApiCallback listener) {
        Map<String, String> params = userCall(uid, token, listener);
        if (params == null) {
            return;
        }
        params.put("scenario_id", scenarioId);
        params.put("bind_id", bindId);
        params.put("target_scenario_id", targetScenarioId);

        send(Request.Method.GET, "https://backend.example/api/bind/scenario/set", params);
    }
}
