/*
 * Base fragment activity that builds its content through a subclass hook. On creation it registers
 * with WeChat and checks for updates. When a content URL is configured, it downloads online data
 * in the background and posts NC_ONLINE_DATA_UPDATED only when the data's MD5 differs from the
 * stored one. While resumed it listens on NotificationCenter for rate and recommend requests and
 * shows matching dialogs. Listeners are removed in onPause and re-added in onResume, so dialogs
 * only appear over a visible activity. Resume and pause also forward to analytics and push, and
 * each resume refreshes remote configuration.
 */
package com.gc.app;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.gc.utility.Analytics;
import com.gc.utility.FileUtil;
import com.gc.utility.NotificationCenter;
import com.gc.utility.PreferenceStore;
import com.gc.utility.R;
import com.gc.utility.RemoteConfigManager;
import com.gc.utility.update.UpdateChecker;
import com.gc.utility.update.UpdateService;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public abstract class GCFragmentActivity extends FragmentActivity {
    /**
     * Captured before setupContent so subclasses can read them while building the view; null when
     * the intent carries no extras.
     */
    public Bundle extras = null;
    private ArrayList<View> views = new ArrayList<View>();
    private boolean enabled = true;
    private Observer remoteObserver = null;
    /**
     * Acts only on a HashMap payload whose "action" is "rate" or "recommend"; other payload types
     * are ignored.
     */
    private Observer rateObserver = new Observer() {
        @Override
        public void update(Observable observable, Object data) {
            if (data instanceof HashMap) {
                HashMap notification = (HashMap) data;
                // The rate dialog's positive button opens this package's store page.
                if (((String) notification.get("action")).compareTo("rate") == 0) {
                    String msg = "方才见您刚成功发送" + getString(R.string.app_name) + "。承蒙圣恩，若能抽出时间打个分便是真真的好，如能五星那定不辜负！！";
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                // If no installed activity handles the market URI,
                                // ActivityNotFoundException leads to a toast and an analytics
                                // event recording that no market is present.
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName() + "#rate"));
                                startActivity(marketIntent);
                                Analytics.onEvent(AppDelegateBase.getInstance(), "rating", "market", "installed", "fromWhere", "alert_click");
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(GCFragmentActivity.this, "没有安装市场!", Toast.LENGTH_SHORT).show();
                                Analytics.onEvent(AppDelegateBase.getInstance(), "rating", "market", "unInstalled", "fromWhere", "settings");
                                e.printStackTrace();
                            }
                        }
                    };
                    new AlertDialog.Builder(GCFragmentActivity.this).setMessage(msg).setPositiveButton("不负恩泽", listener).setNegativeButton("寝食难安", null).show();
                } else if (((String) notification.get("action")).compareTo("recommend") == 0){
                    Analytics.onEvent(AppDelegateBase.getInstance(), "recommend_app", "item", "alert_show");

                    // The recommended app name from RemoteConfigManager fills the %s placeholder;
                    // the same name is used again in the click event and the download request.
                    String msg = String.format("刚才您使用了" + getString(R.string.app_name) + "，攻城狮表示衷心感谢，在此再向您吐血推荐「%s」，您值得拥有！！！",RemoteConfigManager.getInstance().getRecommendAppName());
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Analytics.onEvent(AppDelegateBase.getInstance(), "recommend_app", "item", "click", "app_name", RemoteConfigManager.getInstance().getRecommendAppName());
                            // Downloading the recommended app is handed to UpdateService, with its
                            // name, link and this package's name as extras.
                            Intent svrIntent = new Intent(GCFragmentActivity.this, UpdateService.class);
                            svrIntent.putExtra("appName", RemoteConfigManager.getInstance().getRecommendAppName());
                            svrIntent.putExtra("url", RemoteConfigManager.getInstance().getRecommendAppLink());
                            svrIntent.putExtra("packageName", getPackageName());
                            startService(svrIntent);
                        }
                    };
                    // The negative button has no listener, so declining only dismisses the dialog.
                    new AlertDialog.Builder(GCFragmentActivity.this).setMessage(msg).setPositiveButton("下载", listener).setNegativeButton("不要", null).show();
                }
            }
        }
    };

    /**
     * Called from onCreate after extras are set and before the WeChat, update and online-data
     * steps.
     */
    public abstract void setupContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        setupContent();
        if (AppDelegateBase.getInstance().utility.weChatAppId != null) {
            // The client is created without an app id; the id is passed only to registerApp.
            IWXAPI api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp(AppDelegateBase.getInstance().utility.weChatAppId);
        }
        new UpdateChecker(this).checkForUpdate();

        if (AppDelegateBase.getInstance().utility.contentUrl != null) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    final String savePath = AppDelegateBase.getInstance().utility.getOnlinePath();
                    // Runs off the main thread. The query carries the package name, platform
                    // "android" and f=content; a failed download returns false, so no update is
                    // posted.
                    boolean result = FileUtil.downloadFile(AppDelegateBase.getInstance().utility.contentUrl + "?p=" + getPackageName() + "&pt=android&f=content", savePath, null, null);
                    if (result) {
                        try {
                            // The MD5 of the file's text is stored on every success. result is
                            // cleared only when an older hash exists and matches, so the first
                            // successful download always counts as an update. An exception while
                            // reading or hashing leaves result true.
                            String md5 = FileUtil.readFileString(savePath);
                            md5 = FileUtil.md5(md5);
                            String oldMD5 = PreferenceStore.getInstance().getString("OnlineDataMD5");
                            PreferenceStore.getInstance().putString("OnlineDataMD5", md5);
                            if (oldMD5 != null) {
                                if (md5.compareTo(oldMD5) == 0) {
                                    result = false;
                                }
                            }
                        } catch (Throwable t) {

                        }
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(final Boolean success) {
                    if (success) {
                        // onPostExecute runs on the main thread, so observers of this notification
                        // may touch views.
                        NotificationCenter.getInstance().postNotification("NC_ONLINE_DATA_UPDATED", null);
                    }
                }
            }.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (remoteObserver != null) {
            NotificationCenter.getInstance().removeObserver("NC_REMOTE_MANAGER_UPDATED", remoteObserver);
        }
        // Mirrors the registration in onResume, so no rate or recommend dialog is requested while
        // the activity is paused.
        NotificationCenter.getInstance().removeObserver("NC_SHOW_RATE_ME_ON_SEND_SUCCESS", rateObserver);
        com.umeng.analytics.MobclickAgent.onPause(this);
        cn.jpush.android.api.JPushInterface.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (remoteObserver != null) {
            NotificationCenter.getInstance().addObserver("NC_REMOTE_MANAGER_UPDATED", remoteObserver);
        }
        NotificationCenter.getInstance().addObserver("NC_SHOW_RATE_ME_ON_SEND_SUCCESS", rateObserver);

        com.umeng.analytics.MobclickAgent.onResume(this);
        cn.jpush.android.api.JPushInterface.onResume(this);
        // Remote configuration is refreshed on every resume, not only on first creation.
        RemoteConfigManager.getInstance().refresh(this);
    }
}
