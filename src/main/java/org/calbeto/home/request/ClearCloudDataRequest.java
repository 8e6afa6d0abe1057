/*
 * Sends one GET that resets a bind's cloud data. The user parameters and the stored listener come
 * from ResultRequest's userCall, so the listener receives the outcome.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import java.util.Map;

/**
 * Clears one cloud data of a bind back to its defaults and reports only an ErrorCode.
 */
public class ClearCloudDataRequest extends ResultRequest {

    /**
     * The listener is stored first, so a null uid or token reports kInvalidTokenError
     * synchronously and nothing is sent.
     */
    public void clearData(String uid, String token, String scenarioId, String bindId,
                          String cloudId, ApiCallback listener) {
        // A null map means the listener has already been told kInvalidTokenError.
        Map<String, String> params = userCall(uid, token, listener);
        if (params == null) {
            return;
        }
        // The scenario, bind and cloud ids together pick the data to clear; send drops any that
        // are null.
        params.put("scenario_id", scenarioId);
        params.put("bind_id", bindId);
        params.put("cloud_id", cloudId);

        send(Request.Method.GET, "https://backend.example/api/cloud/data/clear", params);
    }
}
