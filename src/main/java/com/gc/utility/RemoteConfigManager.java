/*
 * Fetches a remote JSON configuration for this package, turns selected fields into typed values,
 * saves them to the default SharedPreferences, then announces the update on the
 * NC_REMOTE_MANAGER_UPDATED channel. refresh must run first: it sets prefs, which the
 * recommendation getters read, falling back to empty strings without it. The network read runs on
 * a background thread while parsing and saving run in onPostExecute. Version code and channel
 * meta-data decide whether this build counts as in a special market or under review.
 */
package com.gc.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.gc.app.AppDelegateBase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class RemoteConfigManager {
    static RemoteConfigManager instance = null;
    SharedPreferences prefs = null;

    private RemoteConfigManager() {
    }

    /**
     * Builds the per-version config key, so version code 12 reads the list under verifying_12.
     */
    public static String verifyingKey(int ver) {
        return "verifying_" + ver;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    /**
     * Falls back to 0 when the package info cannot be read, which makes the review key
     * verifying_0.
     */
    public static int getVersionCode() {
        try {
            AppDelegateBase app = AppDelegateBase.getInstance();
            PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return pkg.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void refresh(final Context context) {

        // Set here, so the getters return empty strings until refresh has been called once.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        AsyncTask<Void, Integer, String> task = new AsyncTask<Void, Integer, String>() {
            protected String doInBackground(Void... voids) {
                String result = "";
                try {

                    LocalStorage storage = AppDelegateBase.getInstance().utility;
                    // The query carries the package name, the platform and the config selector,
                    // appended to the server address kept in LocalStorage.
                    String url = LocalStorage.serverUrl + "?p=" + context.getPackageName() + "&pt=android&f=config";
                    HttpURLConnection c = (HttpURLConnection) (new URL(url)).openConnection();
                    // Only a read timeout is set; the connect timeout stays at the connection's
                    // default.
                    c.setReadTimeout(5000);
                    c.setRequestMethod("GET");
                    InputStream inputStream = c.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer buffer = new StringBuffer();
                    String line = "";
                    // Lines are rejoined with a newline after each one, and any failure leaves
                    // result as an empty string.
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line).append("\n");
                    }
                    reader.close();
                    c.disconnect();

                    result = buffer.toString();

                } catch (Exception e) {
                }
                return result;
            }

            // Runs on the main thread once the fetch returns; every step sits inside a Throwable
            // catch, so a failure before the commit only logs a stack trace and leaves stored
            // values as they were.
            protected void onPostExecute(String result) {
                try {
                    if (result != null) {

                        Map map = null;
                        // An empty body, from a failed fetch or an empty response, leaves map
                        // null, so nothing is stored and no notification is posted.
                        if (result != null && result.length() > 0) {
                            map = org.calbeto.home.utility.JsonUtil.parseMap(result);
                        }

                        if (map != null) {

                            // Each key names both the JSON field and the preference entry, so
                            // every setting is stored under the name it arrives with.
                            String keyNoneFree = "noneFree";
                            String keyBindApp = "bindApp";
                            String keyAutoOpen = "autoOpen";
                            String keyShowGetMoneyFromInvite = "showGetMoneyFromInvite";
                            String keyInviteFriendLimits = "inviteFriendLimits";
                            String keyInviteFriendPrice = "inviteFriendPrice";
                            String keySpecialMarket = "specialMarket";
                            String keyForceRank = "forceRank";
                            String keyWallMode = "wallMode";
                            String keySendBtnStyle = "sendBtnStyle";
                            String keyPayForPreview = "payForPreview";
                            String keyEarnFromAddingToWechat = "earnFromAddingToWechat";
                            String keyBindPackageName = "bindPackageName";
                            String keyBindAppName = "bindAppName";
                            String keyBindAppLink = "bindAppLink";
                            String keyBindRecommend = "bindRecommend";
                            String keyShowRecommend = "showRecommend";
                            String keyRecommends = "recommends";

                            // A flag is true only when its value is the String "true"; a missing
                            // key or a non-String value such as a Boolean reads as false.
                            boolean noneFree = String.valueOf(true).equals(MapReader.getString(map, keyNoneFree));
                            boolean bindApp = String.valueOf(true).equals(MapReader.getString(map, keyBindApp));
                            boolean autoOpen = String.valueOf(true).equals(MapReader.getString(map, keyAutoOpen));
                            boolean showGetMoneyFromInvite = String.valueOf(true).equals(MapReader.getString(map, keyShowGetMoneyFromInvite));
                            // getInt accepts only Integer values, so any other type falls back to
                            // the default, here a limit of 1 and a price of 50.
                            int inviteFriendLimits = MapReader.getInt(map, keyInviteFriendLimits, 1);
                            int inviteFriendPrice = MapReader.getInt(map, keyInviteFriendPrice, 50);
                            List specialMarket = MapReader.getList(map, keySpecialMarket);
                            // The build is in a special market when that list contains this
                            // build's channel name.
                            boolean inSpecialMarket = specialMarket != null && specialMarket.contains(getChannel());
                            List verifying = MapReader.getList(map, verifyingKey(getVersionCode()));
                            // marketOK is false only when the list for this version code names
                            // this build's channel; a missing list means true.
                            boolean marketOK =  verifying == null || !verifying.contains(getChannel());
                            int forceRank = MapReader.getInt(map, keyForceRank, 0);
                            int wallMode = MapReader.getInt(map, keyWallMode, 0);
                            int sendBtnStyle = MapReader.getInt(map, keySendBtnStyle, 0);
                            String _PayForPreview = MapReader.getString(map, keyPayForPreview);
                            boolean payforPreview = _PayForPreview != null && String.valueOf(true).equals(_PayForPreview);
                            String _earnFromAddingToWechat = MapReader.getString(map, keyEarnFromAddingToWechat);
                            boolean earnFromAddingToWechat = _earnFromAddingToWechat != null && String.valueOf(true).equals(_earnFromAddingToWechat);
                            String _bindPackageName = MapReader.getString(map, keyBindPackageName);
                            // Absent bind strings become empty strings, so the stored values are
                            // never null.
                            _bindPackageName = _bindPackageName!=null? _bindPackageName:"";
                            String _bindAppName = MapReader.getString(map, keyBindAppName);
                            _bindAppName = _bindAppName!=null? _bindAppName:"";
                            String _bindAppLink = MapReader.getString(map, keyBindAppLink);
                            _bindAppLink = _bindAppLink!=null? _bindAppLink:"";
                            String _bindRecommend = MapReader.getString(map, keyBindRecommend);
                            boolean bindRecommend = _bindRecommend != null && String.valueOf(true).equals(_bindRecommend);

                            String _showRecommend = MapReader.getString(map, keyShowRecommend);
                            boolean showRecommend = _showRecommend != null && String.valueOf(true).equals(_showRecommend);

                            List recommends = MapReader.getList(map, keyRecommends);
                            String recommendAppName = "";
                            String recommendAppLink = "";

                            // pick the first recommended app that is not installed yet
                            for(int i=0; recommends != null && i<recommends.size(); i++){
                                // Each entry is cast to Map and needs all three keys; the first
                                // whose package is not installed wins, so with A installed and B
                                // not, B's name and link are stored.
                                Map recommend = (Map)recommends.get(i);
                                if( recommend.containsKey("packageName") && recommend.containsKey("appName") && recommend.containsKey("appLink") ){
                                    String packageName = (String)recommend.get("packageName");
                                    Log.i("packageName", "packageName: " + packageName);
                                    if( !AppDelegateBase.isPackageInstalled(packageName) ){
                                        recommendAppName = (String)recommend.get("appName");
                                        recommendAppLink = (String)recommend.get("appLink");
                                        break;
                                    }
                                }
                            }

                            // An already installed bind package is stored as an empty string.
                            if( AppDelegateBase.isPackageInstalled(_bindPackageName) ){
                                _bindPackageName = "";
                            }

                            // All values go in one commit, so readers see the whole update or none
                            // of it; marketOK, recommendAppName and recommendAppLink use literal
                            // keys rather than the key variables.
                            prefs.edit()
                                    .putBoolean(keyNoneFree, noneFree)
                                    .putBoolean(keyBindApp, bindApp)
                                    .putBoolean(keyAutoOpen, autoOpen)
                                    .putBoolean(keyShowGetMoneyFromInvite, showGetMoneyFromInvite)
                                    .putInt(keyInviteFriendLimits, inviteFriendLimits)
                                    .putInt(keyInviteFriendPrice, inviteFriendPrice)
                                    .putBoolean(keySpecialMarket, inSpecialMarket)
                                    .putBoolean("marketOK", marketOK)
                                    .putInt(keyForceRank, forceRank)
                                    .putInt(keyWallMode, wallMode)
                                    .putInt(keySendBtnStyle, sendBtnStyle)
                                    .putBoolean(keyPayForPreview, payforPreview)
                                    .putBoolean(keyEarnFromAddingToWechat, earnFromAddingToWechat)
                                    .putString(keyBindPackageName, _bindPackageName)
                                    .putString(keyBindAppName, _bindAppName)
                                    .putString(keyBindAppLink, _bindAppLink)
                                    .putBoolean(keyBindRecommend, bindRecommend)
                                    .putBoolean(keyShowRecommend, showRecommend)
                                    .putString("recommendAppName", recommendAppName)
                                    .putString("recommendAppLink", recommendAppLink)
                                    .commit();
                            // Posted with null data, so observers of this channel receive
                            // update(null, null) after the values are committed.
                            NotificationCenter.getInstance().postNotification("NC_REMOTE_MANAGER_UPDATED", null);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }

    public String getRecommendAppName() {
        // Returns an empty string before the first refresh or when nothing was stored.
        return prefs!=null? prefs.getString("recommendAppName", ""):"";
    };

    public String getRecommendAppLink() {
        return prefs!=null? prefs.getString("recommendAppLink", ""):"";
    };

    /**
     * Reads the UMENG_CHANNEL application meta-data entry; any failure, such as absent meta-data,
     * gives NONE_CHANNEL, while a missing entry in present meta-data gives null.
     */
    public String getChannel() {
        String channel;
        try {

            AppDelegateBase app = AppDelegateBase.getInstance();

            // umeng
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(
                    app.getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");

            Log.i("UMENG_CHANNEL", "UMENG_CHANNEL: " + channel);

        } catch (Exception e) {
            e.printStackTrace();
            channel = "NONE_CHANNEL";
        }

        return channel;
    }
}
