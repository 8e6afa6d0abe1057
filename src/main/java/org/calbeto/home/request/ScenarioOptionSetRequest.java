/*
 * Sets one key/value option on a scenario by GET and reports the server's succ code, mapped by
 * ErrorCode.fromCode, to an ApiCallback. setOption stores the listener and uid and then sends.
 * onResponse or onError reports the result back to the listener.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;
import org.calbeto.home.utility.NativeDecoder;

public class ScenarioOptionSetRequest extends ApiRequest {
    private ApiCallback listener;

    private boolean busy = false;

    private NativeDecoder decoder = new NativeDecoder();

    /**
     * Holds the userId given to the latest setOption call, and is assigned even when that value is
     * null.
     */
    String uid = "";

    @Override
    public void onResponse(String response) {
        Map<String, Object> m = JsonUtil.parseMap(response);
        // A body that does not parse is reported as kOtherError.
        if(m == null){
            listener.onResult(this, ErrorCode.kOtherError);
            return;
        }
        // "succ" must be an Integer. Every code goes through fromCode, so a value of 1 is not
        // special-cased.
        int succ = (Integer)m.get("succ");
        ErrorCode error = ErrorCode.fromCode(succ);
        listener.onResult(this, error);
    }

    @Override
    public void onError(com.android.volley.VolleyError error){
        error.printStackTrace();
        listener.onResult(this, ErrorCode.kNetworkError);
    }


    public void setOption(String userId, String token, String scenarioId, String optionKey, String optionValue, ApiCallback listener){
        this.listener = listener;
        uid = userId;
        // Unlike create and delete, a null userId or token is reported here as kInvalidTokenError,
        // through the field that was just assigned.
        if(userId == null || token == null){
            this.listener.onResult(this, ErrorCode.kInvalidTokenError);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "4");

        params.put("uid", userId);
        params.put("token", token);
        params.put("scenario_id", scenarioId);
        params.put("key", optionKey);
        params.put("value", optionValue);

        this.send(Request.Method.GET, "https://backend.example/api/scenario/option/set", params);
    }

}
