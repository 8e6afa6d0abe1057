/*
 * Asks the server to generate a validation code for an email address or phone number and reports
 * the result through a callback. send stores the callback, builds a form with the device id and
 * the destination, and issues a GET through the ApiRequest base. The base then calls onResponse
 * with the body or onError on failure. Each path shows any error first and then calls the stored
 * callback.
 */
package org.calbeto.home.request;

import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.DeviceUtil;
import org.calbeto.home.utility.JsonUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;

public class ValidationCodeRequest extends ApiRequest {
	private ValidationCodeCallback callback;
	
	public interface ValidationCodeCallback {
		public void onResult(ApiRequest request, ErrorCode code, String ticket);
	}

	@Override
	public void onError(VolleyError error) {
		((AppDelegate) AppDelegate.getInstance()).showError(ErrorCode.kNetworkError);
		callback.onResult(this, ErrorCode.kNetworkError, null);
		error.printStackTrace();
	}

	@Override
	public void onResponse(String data) {
		Map rootDic = JsonUtil.parseMap(data);
		if (rootDic == null) {
			callback.onResult(this, ErrorCode.kOtherError, null);
			return;
		}
		// The server's "succ" field must hold an Integer status; ErrorCode.fromCode maps it to an
		// ErrorCode.
		int code = ((Integer) rootDic.get("succ")).intValue();
		ErrorCode errorCode = ErrorCode.fromCode(code);
		((AppDelegate) AppDelegate.getInstance()).showError(errorCode);

		String ticket = null;
		// A ticket is read only when the status maps to kNoError; any other status gives the
		// callback a null ticket.
		if (errorCode == ErrorCode.kNoError)
			ticket = (String) rootDic.get("ticket");

		callback.onResult(this, errorCode, ticket);
	}

	public void send(String destination,
			ValidationCodeCallback callback) {
		// The callback must be stored before the request is issued, because both onResponse and
		// onError dereference it.
		this.callback = callback;

		HashMap<String, String> form = new HashMap<String, String>();
		form.put("udid", DeviceUtil.getDeviceId());
		form.put("email_phone", destination);

		send(Request.Method.GET, "https://api.service.example/api/user/validationcode/generate", form);
	}
}
