/*
 * Ends a session on the server with one GET that carries only the user's parameters. logout stores
 * the LogoutCallback and, when the credentials are present, sends. onResponse then passes the succ
 * code through and onError reports kNetworkError; nothing else is read from the answer.
 */
package org.calbeto.home.request;

import java.util.Map;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;

/**
 * Ends the session of a token on the server and reports only an ErrorCode.
 */
public class UserLogoutRequest extends ApiRequest {
    /**
     * Set on each logout call; a second call before the answer replaces the callback that the
     * first answer reaches.
     */
    private LogoutCallback listener;

    public interface LogoutCallback {
        public void onResult(UserLogoutRequest request, ErrorCode error);
    }

    /**
     * The listener is stored first, so a null userId or token reports kInvalidTokenError
     * synchronously and nothing is sent.
     */
    public void logout(String userId, String token, LogoutCallback listener) {
        this.listener = listener;
        Map<String, String> params = userParams(userId, token);
        if (params == null) {
            listener.onResult(this, ErrorCode.kInvalidTokenError);
            return;
        }
        send(Request.Method.GET, "https://backend.example/api/account/logout", params);
    }

    /**
     * The answer carries only "succ", a Locales.ErrorCode code (1 for kNoError).
     */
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
