/*
 * Fetches one scenario's content by GET and delivers a ScenarioInfo or an error to a
 * ScenarioContentListener. requestContent stores the listener and sends. onResponse runs
 * parseResponse in an AsyncTask's background step, which builds a ScenarioContentFinisher, and
 * onPostExecute hands that finisher to deliver. Transport failures skip the task, and onError
 * reports them directly.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.utility.JsonUtil;
import org.calbeto.home.utility.NativeDecoder;

public class ScenarioContentRequest extends ApiRequest {
    private boolean busy = false;

    private NativeDecoder decoder = new NativeDecoder();

    /**
     * Package-private so that ScenarioContentFinisher can reach it. Each requestContent call
     * overwrites it, so it holds the listener of the latest call.
     */
    ScenarioContentListener listener;
    String uid = "";

    public interface ScenarioContentListener {
        public void onResult(ScenarioContentRequest request, ErrorCode error, ScenarioInfo scenario);
    }

    @Override
    public void onResponse(final String response) {

        // Parsing runs in doInBackground, and the listener is called from onPostExecute, which
        // AsyncTask runs on the main thread.
        AsyncTask task = new AsyncTask<String, String, ScenarioContentFinisher>() {

            @Override
            protected ScenarioContentFinisher doInBackground(String... params) {
                return parseResponse(response);
            }

            @Override
            protected void onPostExecute(ScenarioContentFinisher result) {
                deliverResult(result);
            }
        };

        task.execute(new String[0]);
    }

    private ScenarioContentFinisher parseResponse(String response) {
        ScenarioContentFinisher finisher = null;

        Map<String, Object> m = JsonUtil.parseMap(response);

        // Here a body that does not parse is reported as kNetworkError, whereas the single-step
        // requests report it as kOtherError.
        if(m == null){
            finisher = new ScenarioContentFinisher(this, this, ErrorCode.kNetworkError, null);
            return finisher;
        }

        // The "succ" value must be an Integer. Any code that fromCode does not map to kNoError
        // ends parsing with a null scenario.
        int succ = (Integer)m.get("succ");
        ErrorCode error = ErrorCode.fromCode(succ);
        if(error != ErrorCode.kNoError){
            finisher = new ScenarioContentFinisher(this, this, error, null);
            return finisher;
        }

        ScenarioInfo scenario = null;

        // A success code with no "scenario" map, or with a map that fromServerDic turns into null,
        // falls through to kOtherError.
        if (m.get("scenario") != null && Map.class.isInstance(m.get("scenario"))) {
            Map s = (Map) m.get("scenario");
            scenario = ScenarioInfo.fromServerDic(s);
            if (scenario != null) {
                return new ScenarioContentFinisher(this, this, ErrorCode.kNoError, scenario);
            }

        }

        finisher = new ScenarioContentFinisher(this, this, ErrorCode.kOtherError, null);
        return finisher;
    }

    private void deliverResult(ScenarioContentFinisher finisher){
        finisher.deliver();
    }


    public void requestContent(String userId, String token, String scenarioId, String fields, ScenarioContentListener listener){
        this.listener = listener;
        uid = userId;
        // A null userId or token is reported at once as kInvalidTokenError, and nothing is sent.
        // scenarioId and fields are put into the map even when they are null.
        if(userId == null || token == null){
            listener.onResult(this, ErrorCode.kInvalidTokenError, null);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "4");

        params.put("uid", userId);
        params.put("token", token);
        params.put("scenario_id", scenarioId);
        params.put("fields", fields);

        this.send(Request.Method.GET, "https://backend.example/api/scenario/content", params);
    }

    @Override
    public void onError(com.android.volley.VolleyError error){
        error.printStackTrace();
        listener.onResult(this, ErrorCode.kNetworkError, null);
    }

}
