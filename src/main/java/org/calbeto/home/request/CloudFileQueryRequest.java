/*
 * Pages through the stored files of a bind. queryFiles stores the listener and sends a GET built
 * from the user parameters. The answer comes back in onResponse, which checks succ, then reads the
 * files list into CloudFile objects. Every path, including a network failure in onError, ends in
 * exactly one call to the listener, with a null list except on success.
 */
package org.calbeto.home.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.calbeto.home.model.CloudFile;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;

/**
 * Lists the stored files of a bind, a page at a time: count files from startId on, or, with a
 * since time, the files newer than it.
 */
public class CloudFileQueryRequest extends ApiRequest {
    /**
     * Set by queryFiles and read by the asynchronous callbacks, so one instance serves one query
     * at a time.
     */
    private FileQueryCallback listener;

    public interface FileQueryCallback {
        public void onResult(CloudFileQueryRequest request, ErrorCode error,
                             ArrayList<CloudFile> files);
    }

    /**
     * The listener is stored first, so a null uid or token reports kInvalidTokenError
     * synchronously and nothing is sent. Null arguments are left out.
     */
    public void queryFiles(String uid, String token, String scenarioId, String bindId,
                           String path, String type, String startId, int count, Double since,
                           FileQueryCallback listener) {
        this.listener = listener;
        Map<String, String> params = userParams(uid, token);
        if (params == null) {
            // Calls back before returning, with a null file list.
            listener.onResult(this, ErrorCode.kInvalidTokenError, null);
            return;
        }
        params.put("scenario_id", scenarioId);
        params.put("bind_id", bindId);
        params.put("path", path);
        params.put("type", type);
        // A null startId, path or type is dropped by send and never reaches the server.
        params.put("start_id", startId);
        // count is always sent: 10 becomes "10".
        params.put("count", "" + count);
        if (since != null) {
            // since is sent as Double's string form: 1.5e9 becomes "1.5E9".
            params.put("since", "" + since);
        }

        send(Request.Method.GET, "https://backend.example/api/cloud/file/query", params);
    }

    /**
     * The answer carries "succ", a Locales.ErrorCode code (1 for kNoError), and on success
     * "files", a list of maps read by CloudFile (a "url" that already has a query string, "id",
     * "path", "time" in seconds). Entries that CloudFile rejects are dropped.
     */
    @Override
    public void onResponse(String response) {
        Map<String, Object> m = JsonUtil.parseMap(response);
        // If parsing gives null, succOf returns kOtherError, so m is never read when it is null.
        ErrorCode error = succOf(m);
        if (error != ErrorCode.kNoError) {
            listener.onResult(this, error, null);
            return;
        }
        // Success without a files list is still reported as kOtherError.
        if (!(m.get("files") instanceof List)) {
            listener.onResult(this, ErrorCode.kOtherError, null);
            return;
        }
        ArrayList<CloudFile> files = new ArrayList<CloudFile>();
        for (Object f : (List) m.get("files")) {
            // Skips non-map entries, as well as maps for which fromServerDic returns null, so the
            // list may be shorter than the answer.
            CloudFile file = f instanceof Map ? CloudFile.fromServerDic((Map) f) : null;
            if (file != null) {
                files.add(file);
            }
        }
        listener.onResult(this, ErrorCode.kNoError, files);
    }

    @Override
    public void onError(VolleyError error) {
        // Any Volley failure, including an HTTP error status, is reported as kNetworkError.
        error.printStackTrace();
        listener.onResult(this, ErrorCode.kNetworkError, null);
    }
}
