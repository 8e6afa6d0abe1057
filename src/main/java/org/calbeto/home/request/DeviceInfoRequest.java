/*
 * Looks up one device through a GET made from the user parameters, the device id and its security
 * code. onResponse checks succ and then builds a Feed from the device map. onError reports
 * kNetworkError. The listener is called exactly once for each call to fetchInfo.
 */
package org.calbeto.home.request;

import java.util.Map;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.calbeto.home.model.Feed;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;

/**
 * Fetches the server's description of one device, found by its id and the security code that it
 * announced on the local network.
 */
public class DeviceInfoRequest extends ApiRequest {
    /**
     * Set by fetchInfo and read by the asynchronous callbacks, so one instance serves one lookup
     * at a time.
     */
    private DeviceInfoCallback listener;

    public interface DeviceInfoCallback {
        public void onResult(DeviceInfoRequest request, ErrorCode error, Feed feed);
    }

    /**
     * The listener is stored first, so a null uid or token reports kInvalidTokenError
     * synchronously and nothing is sent.
     */
    public void fetchInfo(String uid, String token, String deviceId, String security,
                          DeviceInfoCallback listener) {
        this.listener = listener;
        Map<String, String> params = userParams(uid, token);
        if (params == null) {
            listener.onResult(this, ErrorCode.kInvalidTokenError, null);
            return;
        }
        // The device id goes out under node_id; a null deviceId or security is dropped by send.
        params.put("node_id", deviceId);
        params.put("security", security);

        send(Request.Method.GET, "https://backend.example/api/device/info", params);
    }

    /**
     * The answer carries "succ", a Locales.ErrorCode code (1 for kNoError), and on success
     * "device", a map read by Feed.fromServerDic (at least its string "id").
     */
    @Override
    public void onResponse(String response) {
        Map<String, Object> m = JsonUtil.parseMap(response);
        // If parsing gives null, succOf returns kOtherError, so m is read only after a valid succ.
        ErrorCode error = succOf(m);
        if (error != ErrorCode.kNoError) {
            listener.onResult(this, error, null);
            return;
        }
        // Success without a device map is reported as kOtherError.
        if (!(m.get("device") instanceof Map)) {
            listener.onResult(this, ErrorCode.kOtherError, null);
            return;
        }
        // Whatever fromServerDic returns is passed on with kNoError, even null.
        listener.onResult(this, ErrorCode.kNoError, Feed.fromServerDic((Map) m.get("device")));
    }

    @Override
    public void onError(VolleyError error) {
        // Any Volley failure is reported as kNetworkError with a null feed.
        error.printStackTrace();
        listener.onResult(this, ErrorCode.kNetworkError, null);
    }
}
