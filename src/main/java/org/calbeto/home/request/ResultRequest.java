package org.calbeto.home.request;

import java.util.Map;

import com.android.volley.VolleyError;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;

/**
 * A request whose answer carries only "succ", a Locales.ErrorCode code (1 for kNoError), which
 * reaches the listener as it is.
 */
public abstract class ResultRequest extends ApiRequest {
    protected ApiCallback listener;

    @Override
    public void onResponse(String response) {
        Map<String, Object> m = JsonUtil.parseMap(response);
        if (m == null || !(m.get("succ") instanceof Integer)) {
            listener.onResult(this, ErrorCode.kOtherError);
            return;
        }
        listener.onResult(this, ErrorCode.fromCode((Integer) m.get("succ")));
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        listener.onResult(this, ErrorCode.kNetworkError);
    }
}
