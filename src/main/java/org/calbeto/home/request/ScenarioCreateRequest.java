/*
 * Asks the server by GET to create a scenario from a name and an after value. It reports the
 * server's succ code, mapped by ErrorCode.fromCode, to an ApiCallback through onResponse, or
 * kNetworkError through onError.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;

public class ScenarioCreateRequest extends ApiRequest {
    private ApiCallback listener;

    public void create(String uid, String token, String name, String after, ApiCallback listener){
        // A null uid or token is reported at once as kOtherError through the listener argument.
        // The field is assigned only on the path that sends.
        if(uid == null || token == null){
            listener.onResult(this, ErrorCode.kOtherError);
            return;
        }
        this.listener = listener;
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "4");

        params.put("uid", uid);
        params.put("token", token);
        params.put("name", name);
        params.put("after", after);

        send(Request.Method.GET, "https://backend.example/api/scenario/create", params);
    }

    @Override
    public void onResponse(String response) {
        Map<String, Object> m = JsonUtil.parseMap(response);
        if(m == null){
            listener.onResult(this, ErrorCode.kOtherError);
            return;
        }
        // The (int) cast unboxes the value, so "succ" must be a non-null Integer. Unlike
        // AccountSessionUpdateRequest, a value of 1 is not special-cased here: every code goes
        // through fromCode.
        int succ = (int)m.get("succ");
        ErrorCode error = ErrorCode.fromCode(succ);
        listener.onResult(this, error);
    }

    @Override
    public void onError(com.android.volley.VolleyError error){
        listener.onResult(this, ErrorCode.kNetworkError);
        error.printStackTrace();
    }

}
