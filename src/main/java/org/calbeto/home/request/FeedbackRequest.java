/*
 * Posts the feedback form without uid or token, so it has no kInvalidTokenError path. The listener
 * is stored in the inherited field, and the answer is handled by ResultRequest.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.model.Locales.ErrorCode;

/**
 * Hands the feedback form (a contact and the text) to the server and reports only an ErrorCode.
 */
public class FeedbackRequest extends ResultRequest {

    public void sendFeedback(String contact, String content, ApiCallback listener) {
        // Stored before sending, because the answer is delivered asynchronously to the inherited
        // listener.
        this.listener = listener;
        Map<String, String> params = new HashMap<String, String>();
        // Only the version is sent besides the form; a null contact or content is dropped by send.
        params.put("version", "4");

        params.put("contact", contact);
        params.put("content", content);

        send(Request.Method.POST, "https://backend.example/api/feedback/add", params);
    }
}
