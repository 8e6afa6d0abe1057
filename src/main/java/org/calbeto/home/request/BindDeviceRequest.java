/*
 * Sends one GET that binds a device to a scenario. ResultRequest's userCall supplies the user
 * parameters and stores the listener, so the listener receives the outcome.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import java.util.Map;

/**
 * Binds a found device to a scenario. security is the code that the device announced on the local network.
 */
public class BindDeviceRequest extends ResultRequest {

    /**
     * The listener is stored first, so a null uid or token reports kInvalidTokenError
     * synchronously and nothing is sent.
     */
    public void bindDevice(String uid, String token, String scenarioId, String deviceId,
                           String security, ApiCallback listener) {
        // A null map means the listener has already been told kInvalidTokenError.
        Map<String, String> params = userCall(uid, token, listener);
        if (params == null) {
            return;
        }
        params.put("scenario_id", scenarioId);
        // deviceId goes out under node_id; a null scenarioId, deviceId or security is dropped by
        // send.
        params.put("node_id", deviceId);
        params.put("security", security);

        send(Request.Method.GET, "https://backend.example/api/device/bind", params);
    }
}
