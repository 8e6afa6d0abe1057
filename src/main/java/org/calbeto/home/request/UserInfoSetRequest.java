/*
 * Updates the user's profile fields by GET and reports success or failure to an ApiCallback.
 * setUserInfo sends only the fields that are given, and onResponse reduces the reply to kNoError
 * when succ is 1, or to kOtherError otherwise.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.utility.JsonUtil;

public class UserInfoSetRequest extends ApiRequest {

    private ApiCallback listener = null;


    @Override
    public void onResponse(String response) {

        Map<String, Object> m;
        // Every exception during parsing, such as a "succ" that is missing or not an Integer, is
        // caught and reported as kOtherError.
        try{
            m = JsonUtil.parseMap(response);
            if(m == null){
                listener.onResult(this, ErrorCode.kOtherError);
                return;
            }
            int succ = (Integer)m.get("succ");
            // Any succ other than 1 becomes kOtherError, without going through fromCode.
            if(succ != 1){
                listener.onResult(this, ErrorCode.kOtherError);
                return;
            }
            listener.onResult(this, ErrorCode.kNoError);
        }
        catch (Exception e){
            listener.onResult(this, ErrorCode.kOtherError);
        }

    }

    @Override
    public void onError(com.android.volley.VolleyError error){
        error.printStackTrace();
        listener.onResult(this, ErrorCode.kNetworkError);
    }


    public void setUserInfo(String userId, String token, String name, Date babyBirth,
                               int gender, String babyName, Boolean settingsNotify, String remarks, ApiCallback listener){

        // userId and token are not checked, and the request is always sent.
        this.listener = listener;

        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "4");

        params.put("uid", userId);
        params.put("token", token);
        if(name != null) {
            params.put("displayname", name);
        }
        if(babyBirth != null) {
            // The birth date is sent as epoch seconds with three decimals. Locale.US forces a dot
            // as the decimal separator. For example, 1500 ms after the epoch gives "1.500".
            params.put("baby_birth", String.format(Locale.US, "%.3f", babyBirth.getTime() / 1000.0));

        }
        // only 0 and 1 are sent as gender values
        if(gender == 0 || gender == 1){
            params.put("baby_gender", "" +  gender);
        }
        if(babyName != null) {
            params.put("baby_regular_name", babyName);
        }
        if(settingsNotify != null) {
            // The Boolean has three states: null leaves the field out, true sends "1" and false
            // sends "0".
            params.put("settings_notify", settingsNotify.booleanValue() ? "1" : "0");
        }

        this.send(Request.Method.GET, "https://backend.example/api/user/info/set", params);

    }

}
