/*
 * Volley request that decodes the response body as text and hands it to a String listener.
 */
package com.gc.utility;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request {
    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes as UTF-8 whatever charset the headers declare, using the platform default
            // only if UTF-8 is unsupported; cache metadata still comes from the headers.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Object response) {
        // Volley passes back the String built in parseNetworkResponse, so the cast holds; deliver
        // is protected, so a subclass can intercept the text.
        deliver((String) response);
    }

    protected void deliver(String response) {
        listener.onResponse(response);
    }

}
