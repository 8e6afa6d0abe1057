/*
 * Fetches a user's profile by GET and delivers a UserInfo built from the response's "info" map to
 * a UserInfoListener. fetchUserInfo stores the listener and sends. onResponse turns the body into
 * either a loaded UserInfo or an error, and onError reports transport failures as kNetworkError.
 */
package org.calbeto.home.request;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.model.UserInfo;
import org.calbeto.home.utility.JsonUtil;
import org.calbeto.home.utility.NativeDecoder;

public class UserInfoRequest extends ApiRequest {

    UserInfoListener listener;

    private NativeDecoder decoder = new NativeDecoder();

    String uid = "";

    public interface UserInfoListener {
        public void onResult(UserInfoRequest request, ErrorCode error, UserInfo user);
    }

    @Override
    public void onResponse(String response) {

        Map<String, Object> m;
        // Every exception raised while parsing or loading is caught and reported as kOtherError.
        // This covers a "succ" that is missing or not an Integer, and a failure inside
        // loadFromMap.
        try{
            m = JsonUtil.parseMap(response);
            if(m == null){
                listener.onResult(this, ErrorCode.kOtherError, null);
                return;
            }
            int succ = (Integer)m.get("succ");
            // Any succ other than 1 is reported as kOtherError. The code is not mapped through
            // fromCode, so distinct server codes all look the same to the caller.
            if(succ != 1){
                listener.onResult(this, ErrorCode.kOtherError, null);
                return;
            }
            // Success needs an "info" entry that is a Map. A missing entry or an entry of another
            // type falls through to kOtherError.
            if(m.containsKey("info")){
                Object infoObj = m.get("info");
                if(infoObj instanceof Map){
                    Map<String, Object> info = (Map<String, Object>) infoObj;
                    UserInfo user = new UserInfo();
                    user.loadFromMap(info);
                    listener.onResult(this, ErrorCode.kNoError, user);
                    return;
                }
            }
            listener.onResult(this, ErrorCode.kOtherError, null);
        }
        catch (Exception e){
            listener.onResult(this, ErrorCode.kOtherError, null);
        }

    }

    @Override
    public void onError(com.android.volley.VolleyError error){

        error.printStackTrace();
        listener.onResult(this, ErrorCode.kNetworkError, null);
    }


    /**
     * There is no null check on userId or token here, so the request is always sent. target_uid is
     * added only when it is non-null.
     */
    public void fetchUserInfo(String userId, String token, String targetUid, UserInfoListener listener){

        this.listener = listener;

        uid = userId;

        Map<String, String> params = new HashMap<String, String>();
        params.put("version", "4");

        params.put("uid", userId);
        params.put("token", token);
        if(targetUid != null) {
            params.put("target_uid", targetUid);
        }

        this.send(Request.Method.GET, "https://backend.example/api/user/info", params);

    }

}
