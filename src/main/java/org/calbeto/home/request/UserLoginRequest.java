/*
 * Signs a user in or registers one without an existing session. Unlike the other requests, it
 * builds its parameter map itself instead of calling userParams, and both calls add the same
 * version value first. register and login store the LoginCallback and POST. onResponse checks succ
 * and then the types of uid and token, and every failure goes through fail, which shows the error
 * before calling back.
 */
package org.calbeto.home.request;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;

/**
 * Registers an account or signs in (the guest account too) and reports the user id and token.
 * Both are sent by POST; null arguments are left out.
 */
public class UserLoginRequest extends ApiRequest {
    /**
     * Shared by register, login and both answer paths; a second call before the answer replaces
     * the callback that answer will reach.
     */
    private LoginCallback listener;

    public interface LoginCallback {
        public void onResult(UserLoginRequest request, ErrorCode error, String userId, String token,
                             boolean isGuest);
    }

    /**
     * ticket is the one from the validation-code request and code the code the user received.
     */
    public void register(String ticket, String code, String username, String emailPhone,
                         String displayName, String password, LoginCallback listener) {
        this.listener = listener;
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "4");

        params.put("ticket", ticket);
        params.put("code", code);
        params.put("username", username);
        params.put("email_phone", emailPhone);
        params.put("displayname", displayName);
        params.put("password", password);

        send(Request.Method.POST, "https://backend.example/api/account/register", params);
    }

    public void login(String ticket, String username, String password, LoginCallback listener) {
        this.listener = listener;
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "4");

        params.put("ticket", ticket);
        params.put("username", username);
        params.put("password", password);

        send(Request.Method.POST, "https://backend.example/api/account/login", params);
    }

    /**
     * The answer carries "succ" (a Locales.ErrorCode code, 1 for kNoError) and, on success, "uid"
     * and "token" as strings and "guest" as 1 or 0.
     */
    @Override
    public void onResponse(String response) {
        Map<String, Object> m = JsonUtil.parseMap(response);
        ErrorCode error = succOf(m);
        if (error != ErrorCode.kNoError) {
            fail(error);
            return;
        }
        Object uid = m.get("uid");
        Object token = m.get("token");
        // A successful succ with a uid or token that isn't a string, such as a numeric uid 10001,
        // is reported as kOtherError instead of being passed on.
        if (!(uid instanceof String) || !(token instanceof String)) {
            fail(ErrorCode.kOtherError);
            return;
        }
        // guest is true only when the parsed value equals Integer 1; a missing key or 0 gives
        // false.
        boolean guest = Integer.valueOf(1).equals(m.get("guest"));
        listener.onResult(this, ErrorCode.kNoError, (String) uid, (String) token, guest);
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
        // Transport failures are shown and reported like server-side ones, only with
        // kNetworkError.
        fail(ErrorCode.kNetworkError);
    }

    /**
     * UserSession hands no failure on to the account pages, so the request shows it, as
     * ValidationCodeRequest does.
     */
    private void fail(ErrorCode error) {
        ((AppDelegate) AppDelegate.getInstance()).showError(error);
        // Every failure passes null uid and token and a false guest flag, after the error has been
        // shown.
        listener.onResult(this, error, null, null, false);
    }
}
