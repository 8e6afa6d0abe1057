package org.calbeto.home.request;

import com.android.volley.Request;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.calbeto.home.AppDelegate;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.TriggerBase;
import org.calbeto.home.utility.JsonUtil;
import org.calbeto.home.utility.NativeDecoder;

/**
 * Fetches the triggers of one scenario by GET, optionally filtered by bind id, and delivers parsed
 * TriggerBase objects to a TriggerListListener. requestTriggers stores the listener and sends.
 * onResponse parses the body in an AsyncTask background step into a TriggerListFinisher, which
 * onPostExecute delivers. onError reports transport failures directly as kNetworkError.
 */
public class TriggerListRequest extends ApiRequest {
    private boolean busy = false;

    private NativeDecoder decoder = new NativeDecoder();


    /**
     * Package-private so that TriggerListFinisher can call it. Each requestTriggers call
     * overwrites it.
     */
    TriggerListListener listener;
    String uid = "";

    public interface TriggerListListener {
        public void onResult(TriggerListRequest request, ErrorCode error, List<TriggerBase> triggers);
    }

    @Override
    public void onResponse(final String response) {

        // The body is parsed in doInBackground. The listener is called from onPostExecute, on the
        // main thread.
        AsyncTask task = new AsyncTask<String, String, TriggerListFinisher>() {

            @Override
            protected TriggerListFinisher doInBackground(String... params) {
                return parseResponse(response);
            }

            @Override
            protected void onPostExecute(TriggerListFinisher result) {
                deliverResult(result);
            }
        };

        task.execute(new String[0]);
    }

    private TriggerListFinisher parseResponse(String response) {
        TriggerListFinisher finisher = null;

        Map<String, Object> m = JsonUtil.parseMap(response);

        // A body that does not parse is reported as kNetworkError with a null list.
        if(m == null){
            finisher = new TriggerListFinisher(this, this, ErrorCode.kNetworkError, null);
            return finisher;
        }

        int succ = (Integer)m.get("succ");
        ErrorCode error = ErrorCode.fromCode(succ);
        if(error != ErrorCode.kNoError){
            // An invalid-token code also triggers reloadUserData on the app delegate, from the
            // background thread, before the error is returned with a null list.
            if(error == ErrorCode.kInvalidTokenError){
                ((AppDelegate)AppDelegate.getInstance()).reloadUserData();
                finisher = new TriggerListFinisher(this, this, error, null);
                return finisher;
            }
            else {
                finisher = new TriggerListFinisher(this, this, error, null);
                return finisher;
            }
        }

        List<TriggerBase> triggers = new ArrayList<TriggerBase>();

        // The list is read from "datas", which must be an ArrayList. Non-map entries and entries
        // that TriggerBase.fromServerDic turns into null are dropped, so a partly or wholly
        // rejected array still yields kNoError with whatever remains.
        if(m.get("datas") != null && ArrayList.class.isInstance(m.get("datas"))) {
            List<Object> datas = (List) m.get("datas");
            for(int i = 0; i < datas.size(); i++){
                if(Map.class.isInstance(datas.get(i))){
                    Map s = (Map) datas.get(i);
                    TriggerBase trigger = TriggerBase.fromServerDic(s);
                    if (trigger != null) {
                        triggers.add(trigger);
                    }
                }

            }

            finisher = new TriggerListFinisher(this, this, ErrorCode.kNoError, triggers);
            return finisher;
        }
        // A success code without a "datas" ArrayList is reported as kOtherError with a null list.
        finisher = new TriggerListFinisher(this, this, ErrorCode.kOtherError, null);
        return finisher;
    }

    private void deliverResult(TriggerListFinisher finisher){
        finisher.deliver();
    }


    public void requestTriggers(String userId, String token, String scenarioId, String bindId, TriggerListListener listener){
        this.listener = listener;
        uid = userId;
        // A null userId or token is reported at once as kInvalidTokenError. bind_id is added only
        // when it is given, while scenario_id is put even when it is null.
        if(userId == null || token == null){
            listener.onResult(this, ErrorCode.kInvalidTokenError, null);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "4");

        params.put("uid", userId);
        params.put("token", token);
        params.put("scenario_id", scenarioId);
        if(bindId != null) {
            params.put("bind_id", bindId);
        }

        this.send(Request.Method.GET, "https://backend.example/api/trigger/list", params);
    }

    @Override
    public void onError(com.android.volley.VolleyError error){
        error.printStackTrace();
        listener.onResult(this, ErrorCode.kNetworkError, null);
    }

}
