package org.calbeto.home.request;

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
        listener.onResult(this, succOf(JsonUtil.parseMap(response)));
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        listener.onResult(this, ErrorCode.kNetworkError);
    }
}
