/*
 * Sends one GET query for a scenario's stored cloud data and hands the decoded answer to a single
 * QueryCallback. queryData keeps the callback in the listener field and sends the user's
 * parameters plus the filters. The overridden onResponse and onError later read that same field.
 * So one instance serves one query at a time: calling queryData again before the answer arrives
 * replaces the callback that the answer will reach.
 */
package org.calbeto.home.request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.calbeto.home.model.CloudData.DataType;
import org.calbeto.home.model.CloudDataEvent;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;

/**
 * Queries the stored data of a scenario: the series of a chart ("chart" kind) or its events
 * ("events" kind), narrowed to a bind or to a JSON list of cloud ids.
 */
public class QueryCloudDataRequest extends ApiRequest {
    /**
     * Set by each queryData call and read by both answer paths; it is null until queryData runs.
     */
    private QueryCallback listener;

    public interface QueryCallback {
        public void onResult(QueryCloudDataRequest request, ErrorCode error, List times,
                             List series, List events);
    }

    /**
     * The listener is stored first, so a null uid or token reports kInvalidTokenError
     * synchronously and nothing is sent. Null arguments are left out; query is the selector's
     * query name (such as "minute").
     */
    public void queryData(String uid, String token, String scenarioId, String bindId,
                          String cloudIds, DataType dataType, String kind, String query,
                          QueryCallback listener) {
        this.listener = listener;
        Map<String, String> params = userParams(uid, token);
        if (params == null) {
            listener.onResult(this, ErrorCode.kInvalidTokenError, null, null, null);
            return;
        }
        params.put("scenario_id", scenarioId);
        params.put("bind_id", bindId);
        params.put("cloud_ids", cloudIds);
        if (dataType != null) {
            // Concatenating with "" turns toCode's result into the String the map holds; a null
            // dataType leaves the key out and never reaches toCode.
            params.put("data_type", "" + DataType.toCode(dataType));
        }
        params.put("kind", kind);
        params.put("query", query);

        send(Request.Method.GET, "https://backend.example/api/cloud/data/query", params);
    }

    /**
     * The answer carries "succ", a Locales.ErrorCode code (1 for kNoError), and on success the
     * lists "times" (x labels), "series" (maps of name, bind_id, unit, formatter, color,
     * thresholds and data) and "events" (maps read by CloudDataEvent), each null when absent.
     */
    @Override
    public void onResponse(String response) {
        Map<String, Object> m = JsonUtil.parseMap(response);
        ErrorCode error = succOf(m);
        // Every failure reports three nulls, so the listener must check error and not the lists to
        // tell a failed query from an empty one.
        if (error != ErrorCode.kNoError) {
            listener.onResult(this, error, null, null, null);
            return;
        }
        // Only the top-level type is checked: the elements of times and series are passed on as
        // the parser produced them, unconverted.
        List times = m.get("times") instanceof List ? (List) m.get("times") : null;
        List series = m.get("series") instanceof List ? (List) m.get("series") : null;
        List<CloudDataEvent> events = null;
        // events stays null when the key is absent or not a list, but becomes an empty list when
        // it is a list without Map elements; entries that aren't Maps are dropped, so a two-entry
        // list of one map and the number 5 yields one event.
        if (m.get("events") instanceof List) {
            events = new ArrayList<CloudDataEvent>();
            for (Object e : (List) m.get("events")) {
                if (e instanceof Map) {
                    events.add(CloudDataEvent.fromServerDic((Map) e));
                }
            }
        }
        listener.onResult(this, ErrorCode.kNoError, times, series, events);
    }

    @Override
    public void onError(VolleyError error) {
        // Any transport failure, whatever its cause, becomes kNetworkError with no data; the stack
        // trace is only logged.
        error.printStackTrace();
        listener.onResult(this, ErrorCode.kNetworkError, null, null, null);
    }
}
