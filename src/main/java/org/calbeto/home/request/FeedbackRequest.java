package org.calbeto.home.request;

import java.util.HashMap;
import java.util.Map;

import com.android.volley.VolleyError;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;

/**
 * Hands the feedback form (a contact and the text) to the server and reports only an ErrorCode.
 */
public class FeedbackRequest extends ApiRequest {
    private ApiCallback listener;

    public void sendFeedback(String contact, String content, ApiCallback listener) {
        this.listener = listener;
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "4");

        params.put("contact", contact);
        params.put("content", content);

        send(1 /* POST */, "https://backend.example/api/feedback/add", params);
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
