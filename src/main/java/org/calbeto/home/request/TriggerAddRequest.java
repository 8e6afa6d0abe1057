/*
 * Adds a trigger to a scenario by GET. It sends the trigger's scenario id, bind id, type and its
 * params re-serialised as JSON, then reports the server's succ code, mapped by ErrorCode.fromCode,
 * to an ApiCallback.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.TriggerBase;
import org.calbeto.home.utility.JsonUtil;

public class TriggerAddRequest extends ApiRequest {
    private ApiCallback listener;

    public void addTrigger(String uid, String token, TriggerBase trigger, ApiCallback listener){
        // A null uid or token is reported at once as kOtherError through the argument. trigger
        // must be non-null, because its fields are read directly below.
        if(uid == null || token == null){
            listener.onResult(this, ErrorCode.kOtherError);
            return;
        }
        this.listener = listener;
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "4");

        params.put("uid", uid);
        params.put("token", token);
        params.put("scenario_id", trigger.scenarioId);
        params.put("bind_id", trigger.bindId);
        params.put("type", trigger.triggerType);
        try {
            // Only the "params" entry of trigger.toMap() is sent, as a JSON string. Any Throwable
            // raised while building it is reported as kOtherError, and the request is not sent.
            params.put("params", JsonUtil.toJson((Map) trigger.toMap().get("params")).toString());
        } catch (Throwable e) {
            e.printStackTrace();
            this.listener.onResult(this, ErrorCode.kOtherError);
            return;
        }
        send(Request.Method.GET, "https://backend.example/api/trigger/add", params);
    }

    @Override
    public void onResponse(String response) {
        Map<String, Object> m = JsonUtil.parseMap(response);
        if(m == null){
            listener.onResult(this, ErrorCode.kOtherError);
            return;
        }
        // "succ" must be a non-null Integer for this unboxing cast, and every code goes through
        // fromCode.
        int succ = (int)m.get("succ");
        ErrorCode error = ErrorCode.fromCode(succ);
        listener.onResult(this, error);
    }

    @Override
    public void onError(com.android.volley.VolleyError error){
        // Transport failures map to kNetworkError, and the listener is called before the stack
        // trace is printed.
        listener.onResult(this, ErrorCode.kNetworkError);
        error.printStackTrace();
    }

}
