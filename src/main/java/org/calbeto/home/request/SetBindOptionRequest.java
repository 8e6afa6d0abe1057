/*
 * Sends a key and a value for one bind through ResultRequest. userCall checks the credentials and
 * stores the callback, then the scenario, bind, key and value go out in a GET whose succ code
 * ResultRequest hands to the callback.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import java.util.Map;

/**
 * Sets one key/value option on a bind of a scenario and reports only an ErrorCode.
 */
public class SetBindOptionRequest extends ResultRequest {

    /**
     * The listener is stored first, so a null uid or token reports kInvalidTokenError
     * synchronously and nothing is sent.
     */
    public void setOption(String uid, String token, String scenarioId, String bindId, String key,
                          String value, ApiCallback listener) {
        Map<String, String> params = userCall(uid, token, listener);
        if (params == null) {
            return;
        }
        params.put("scenario_id", scenarioId);
        params.put("bind_id", bindId);
        params.put("key", key);
        params.put("value", value);

        send(Request.Method.GET, "https://backend.example/api/bind/option/set", params);
    }
}
