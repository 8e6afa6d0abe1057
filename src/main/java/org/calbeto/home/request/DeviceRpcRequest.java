/*
 * Reads and writes a bind's cloud data values on the device. getValues and setValues differ only
 * in path and in whether a values list is sent, and both go through call. call stores the listener
 * and adds the user parameters. onResponse hands the values map on as it is, together with the
 * ErrorCode from succ.
 */
package org.calbeto.home.request;

import java.util.List;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;

/**
 * Reads or writes the values of one cloud data of a bind on the device itself. The values go
 * out as a JSON list and come back as a map of v0, v1, ...
 */
public class DeviceRpcRequest extends ApiRequest {
    /**
     * Set by call and read by the asynchronous callbacks, so one instance serves one call at a
     * time.
     */
    private RpcCallback listener;

    public interface RpcCallback {
        public void onResult(ErrorCode error, Map values);
    }

    /**
     * Sends no values parameter, so the call only reads.
     */
    public void getValues(String uid, String token, String scenarioId, String bindId,
                          String cloudId, RpcCallback listener) {
        call("https://backend.example/api/device/rpc/get", uid, token, scenarioId, bindId, cloudId,
                null, listener);
    }

    /**
     * The list is sent as a JSON array of strings; its order sets v0, v1 and so on.
     */
    public void setValues(String uid, String token, String scenarioId, String bindId,
                          String cloudId, List<String> values, RpcCallback listener) {
        call("https://backend.example/api/device/rpc/set", uid, token, scenarioId, bindId, cloudId,
                values, listener);
    }

    /**
     * The listener is stored first, so a null uid or token reports kInvalidTokenError
     * synchronously and nothing is sent.
     */
    private void call(String url, String uid, String token, String scenarioId, String bindId,
                      String cloudId, List<String> values, RpcCallback listener) {
        this.listener = listener;
        Map<String, String> params = userParams(uid, token);
        if (params == null) {
            listener.onResult(ErrorCode.kInvalidTokenError, null);
            return;
        }
        params.put("scenario_id", scenarioId);
        params.put("bind_id", bindId);
        params.put("cloud_id", cloudId);
        if (values != null) {
            // The strings "1" and "0" become the text ["1","0"].
            params.put("values", new JSONArray(values).toString());
        }

        // Reads and writes both go as GET, so the JSON text is URL-encoded into the query string.
        send(Request.Method.GET, url, params);
    }

    /**
     * The answer carries "succ", a Locales.ErrorCode code (1 for kNoError), and "values", a map
     * of the device's current values ("v0": 1, ...), which is handed on as it is (null when
     * absent).
     */
    @Override
    public void onResponse(String response) {
        Map<String, Object> m = JsonUtil.parseMap(response);
        // Unlike the other requests, values are passed on even when succ reports an error. An
        // unparsable answer gives kOtherError with null values.
        Object values = m != null ? m.get("values") : null;
        listener.onResult(succOf(m), values instanceof Map ? (Map) values : null);
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        // Any Volley failure is reported as kNetworkError with null values.
        listener.onResult(ErrorCode.kNetworkError, null);
    }
}
