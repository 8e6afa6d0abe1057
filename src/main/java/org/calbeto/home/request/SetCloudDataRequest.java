/*
 * Sends up to three values for one cloud data of a bind through ResultRequest. userCall checks the
 * credentials and stores the callback; the ids and values go out by GET to the address that url()
 * returns, and the answer's succ code reaches the callback.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import java.util.Map;

/**
 * Replaces the values of one cloud data of a bind (calibration: value1 offset, value2 scale).
 */
public class SetCloudDataRequest extends ResultRequest {

    /**
     * The listener is stored first, so a null uid or token reports kInvalidTokenError
     * synchronously and nothing is sent. Null values are left out.
     */
    public void setData(String uid, String token, String scenarioId, String bindId, String cloudId,
                        String value1, String value2, String value3, ApiCallback listener) {
        Map<String, String> params = userCall(uid, token, listener);
        if (params == null) {
            return;
        }
        params.put("scenario_id", scenarioId);
        params.put("bind_id", bindId);
        params.put("cloud_id", cloudId);
        params.put("value1", value1);
        params.put("value2", value2);
        params.put("value3", value3);

        send(Request.Method.GET, url(), params);
    }

    /**
     * Protected, so a subclass can override it to send the same parameters to another endpoint.
     */
    protected String url() {
        return "https://backend.example/api/cloud/data/set";
    }
}
