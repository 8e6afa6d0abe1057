/*
 * Fetches the user's scenario list by GET and delivers the parsed ScenarioInfo objects to a
 * ScenarioListListener. requestList stores the listener and sends. onResponse parses the body in
 * an AsyncTask background step into a ScenarioListFinisher, and onPostExecute hands that finisher
 * to deliver. Transport failures bypass the task, and onError reports them as kNetworkError.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.ScenarioInfo;
import org.calbeto.home.utility.JsonUtil;
import org.calbeto.home.utility.NativeDecoder;

public class ScenarioListRequest extends ApiRequest {
    private boolean busy = false;

    private NativeDecoder decoder = new NativeDecoder();


    /**
     * Package-private so that ScenarioListFinisher can call it. Each requestList call overwrites
     * it.
     */
    ScenarioListListener listener;
    String uid = "";

    public interface ScenarioListListener {
        public void onResult(ScenarioListRequest request, ErrorCode error, List<ScenarioInfo> scenarios);
    }

    @Override
    public void onResponse(final String response) {

        // Parsing, including any reloadUserData call, happens in doInBackground. The listener is
        // called from onPostExecute, on the main thread.
        AsyncTask task = new AsyncTask<String, String, ScenarioListFinisher>() {

            @Override
            protected ScenarioListFinisher doInBackground(String... params) {
                return parseResponse(response);
            }

            @Override
            protected void onPostExecute(ScenarioListFinisher result) {
                deliverResult(result);
            }
        };

        task.execute(new String[0]);
    }

    private ScenarioListFinisher parseResponse(String response) {
        ScenarioListFinisher finisher = null;

        Map<String, Object> m = JsonUtil.parseMap(response);

        // A body that does not parse is reported as kNetworkError with a null list.
        if(m == null){
            finisher = new ScenarioListFinisher(this, this, ErrorCode.kNetworkError, null);
            return finisher;
        }

        int succ = (Integer)m.get("succ");
        ErrorCode error = ErrorCode.fromCode(succ);
        if(error != ErrorCode.kNoError){
            // An invalid-token code also makes the app delegate reload user data before the error
            // is returned. Both branches otherwise build the same finisher with a null list.
            if(error == ErrorCode.kInvalidTokenError){
                ((AppDelegate)AppDelegate.getInstance()).reloadUserData();
                finisher = new ScenarioListFinisher(this, this, error, null);
                return finisher;
            }
            else {
                finisher = new ScenarioListFinisher(this, this, error, null);
                return finisher;
            }
        }

        List<ScenarioInfo> scenarios = new ArrayList<ScenarioInfo>();

        // The "scenarios" value must be an ArrayList. Entries that are not maps, or that
        // fromServerDic turns into null, are skipped. For example, three entries of which one is a
        // string and one is rejected yield a list of one, still with kNoError. An empty array also
        // gives kNoError with an empty list.
        if(m.get("scenarios") != null && ArrayList.class.isInstance(m.get("scenarios"))) {
            List<Object> scenes = (List) m.get("scenarios");
            for(int i = 0; i < scenes.size(); i++){
                if(Map.class.isInstance(scenes.get(i))){
                    Map s = (Map) scenes.get(i);
                    ScenarioInfo scenario = ScenarioInfo.fromServerDic(s);
                    if (scenario != null) {
                        scenarios.add(scenario);
                    }
                }

            }

            finisher = new ScenarioListFinisher(this, this, ErrorCode.kNoError, scenarios);
            return finisher;
        }
        // A success code without a "scenarios" ArrayList is reported as kOtherError with a null
        // list.
        finisher = new ScenarioListFinisher(this, this, ErrorCode.kOtherError, null);
        return finisher;
    }

    private void deliverResult(ScenarioListFinisher finisher){
        finisher.deliver();
    }


    public void requestList(String userId, String token, ScenarioListListener listener){
        this.listener = listener;
        uid = userId;
        // A null userId or token is reported at once as kInvalidTokenError with a null list, and
        // nothing is sent.
        if(userId == null || token == null){
            listener.onResult(this, ErrorCode.kInvalidTokenError, null);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "4");

        params.put("uid", userId);
        params.put("token", token);

        this.send(Request.Method.GET, "https://backend.example/api/scenario/list", params);
    }

    @Override
    public void onError(com.android.volley.VolleyError error){
        error.printStackTrace();
        listener.onResult(this, ErrorCode.kNetworkError, null);
    }

}
