/*
 * Shared plumbing for server calls. Subclasses build a parameter map, usually starting from
 * userParams, and pass it to send. send drops null values, encodes the rest into the query string
 * or the form body, and queues a Volley StringRequest. The answer comes back to the subclass's
 * onResponse or onError, where succOf turns the answer's succ field into an ErrorCode. The queue
 * is created lazily, once, and every request shares it.
 */
package org.calbeto.home.request;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.model.Locales.ErrorCode;

import com.gc.app.AppDelegateBase;
import com.gc.utility.StringRequest;

/**
 * Base of every server call. send() goes through the one Volley queue of the application; the
 * answer reaches onResponse and a failure onError, both on the main thread.
 */
public abstract class ApiRequest {
    /**
     * Created on the first send by getQueue and kept for the life of the process.
     */
    private static RequestQueue queue = null;

    public interface ApiCallback {
        public void onResult(ApiRequest request, ErrorCode error);
    }

    public abstract void onResponse(String response);

    public abstract void onError(VolleyError error);

    /**
     * method 0 is GET (params in the query string), 1 is POST (params as a form body). Null
     * values are left out. The system property backend.url, when set, replaces the scheme and
     * host of url.
     */
    public void send(int method, String url, Map<String, String> params) {
        // form supplies the POST body through getParams and query is used for GET; both hold the
        // same non-null entries.
        final Map<String, String> form = new HashMap<String, String>();
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.put(e.getKey(), e.getValue());
                    // Keys and values are URL-encoded as UTF-8, so the value "a b" becomes "a+b".
                    query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
        url = backendUrl(url);
        if (method == Request.Method.GET && query.length() > 0) {
            // Uses & instead of ? when url already has a query string.
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }

        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ApiRequest.this.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Hands form to the request as its parameters; for GET the query string already
                // carries the same entries.
                return form;
            }
        };
        getQueue().add(request);
    }

    /**
     * The parameters that start a user's call: version, uid and token. Null when uid or token is
     * null: the caller then reports kInvalidTokenError and sends nothing.
     */
    protected static Map<String, String> userParams(String uid, String token) {
        if (uid == null || token == null) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Every user call carries this protocol version.
        params.put("version", "4");
        params.put("uid", uid);
        params.put("token", token);
        return params;
    }

    /**
     * The error that an answer's "succ" carries (a Locales.ErrorCode code, 1 for kNoError);
     * kOtherError when the answer is no map or "succ" is no integer.
     */
    protected static ErrorCode succOf(Map<String, Object> answer) {
        // A succ that is not an Integer, such as a Double or a string, gives kOtherError.
        if (answer == null || !(answer.get("succ") instanceof Integer)) {
            return ErrorCode.kOtherError;
        }
        return ErrorCode.fromCode((Integer) answer.get("succ"));
    }

    static String backendUrl(String url) {
        String backend = System.getProperty("backend.url");
        // host is the index of the scheme separator; a url without "://" is returned unchanged.
        int host = url.indexOf("://");
        if (backend == null || backend.length() == 0 || host < 0) {
            return url;
        }
        // The first slash after the host starts the path. A url with no path maps to the backend
        // value alone.
        int path = url.indexOf('/', host + 3);
        return backend + (path < 0 ? "" : url.substring(path));
    }

    /**
     * synchronized, so concurrent first calls cannot create two queues.
     */
    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(AppDelegateBase.getInstance(), new com.android.volley.toolbox.HurlStack());
        }
        return queue;
    }
}
