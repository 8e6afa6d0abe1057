package org.calbeto.home.request;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;

/**
 * Ends the session of a token on the server and reports only an ErrorCode.
 */
public class UserLogoutRequest extends ApiRequest {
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
        if (userId == null || token == null) {
            listener.onResult(this, ErrorCode.kInvalidTokenError);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "4");

        params.put("uid", userId);
        params.put("token", token);

        send(0 /* GET */, "https://backend.example/api/account/logout", params);
    }

    /**
     * The answer carries only "succ", a Locales.ErrorCode code (1 for kNoError).
     */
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
