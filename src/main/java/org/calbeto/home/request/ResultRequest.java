/*
 * Base for requests whose outcome is only an ErrorCode. Subclasses get their parameters from
 * userCall, add their own fields and send. This class then turns either the parsed answer or a
 * transport failure into exactly one ApiCallback call.
 */
package org.calbeto.home.request;

import com.android.volley.VolleyError;

import java.util.Map;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;

/**
 * A request whose answer carries only "succ", a Locales.ErrorCode code (1 for kNoError), which
 * reaches the listener as it is.
 */
public abstract class ResultRequest extends ApiRequest {
    /**
     * Set by userCall for the subclasses; a later userCall on the same instance replaces it before
     * an earlier answer arrives.
     */
    protected ApiCallback listener;

    /**
     * Stores the listener and returns the user's parameters (userParams). With a null uid or token
     * it reports kInvalidTokenError at once and returns null: the caller then sends nothing.
     */
    protected Map<String, String> userCall(String uid, String token, ApiCallback listener) {
        this.listener = listener;
        Map<String, String> params = userParams(uid, token);
        // The listener has already been told here, so the caller must return on null and not send.
        if (params == null) {
            listener.onResult(this, ErrorCode.kInvalidTokenError);
        }
        return params;
    }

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
