/*
 * Sends the user id, token and any non-null device fields to the session-update endpoint by POST,
 * and reports the outcome to a SessionUpdateListener. updateSession stores the listener and sends.
 * The ApiRequest base then calls either onResponse or onError, and each turns the result into an
 * ErrorCode for that listener.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;

public class AccountSessionUpdateRequest extends ApiRequest{

	private SessionUpdateListener listener;

	/**
	 * The listener is stored before the null check. When userId or token is null the method
	 * returns without sending and without calling the listener, so the caller gets no result.
	 */
	public void updateSession(String userId, String token, String deviceToken,
                              String deviceLanguage, String deviceType, SessionUpdateListener listener){
		this.listener = listener;
		if(userId == null || token == null){
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("version", "4");

		params.put("uid", userId);
		params.put("token", token);
        // Each optional device field is left out of the map when it is null.
        if(deviceLanguage != null) {
            params.put("device_language", deviceLanguage);
        }
        if(deviceToken != null) {
            params.put("ios_device_token", deviceToken);
        }
        if(deviceType != null){
            params.put("device_type", deviceType);
        }

		// POST here, while most other requests use GET.
		this.send(Request.Method.POST, "https://backend.example/api/account/update_session", params);
	}

	public interface SessionUpdateListener {
        public void onResult(AccountSessionUpdateRequest request, ErrorCode error);
    }

    @Override
    public void onResponse(String response) {
        Map<String, Object> m = JsonUtil.parseMap(response);
        if(m == null){
            // A body that does not parse is reported as kOtherError, not as a network error.
            listener.onResult(this, ErrorCode.kOtherError);
            return;
        }
        // The body must carry "succ" as an Integer. A value of 1 is reported as kNoError, any
        // other through fromCode.
        int succ = (Integer)m.get("succ");
        if(succ == 1){
            listener.onResult(this, ErrorCode.kNoError);
            return;
        }
        listener.onResult(this, ErrorCode.fromCode(succ));

    }

    @Override
    public void onError(com.android.volley.VolleyError error){
        // Transport failures map to kNetworkError, and the listener is called before the stack
        // trace is printed.
        listener.onResult(this, ErrorCode.kNetworkError);
        error.printStackTrace();
    }

}
