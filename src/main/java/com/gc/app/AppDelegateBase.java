/*
 * Application subclass that keeps the process-wide singleton, caches the default shared
 * preferences and screen density, and starts third-party services. onCreate must run before any
 * static accessor is used. It stores the instance and loads preferences. It reads a DEBUG flag
 * from manifest meta-data into utility, registers WeChat when an app id is set, and starts push.
 * It also creates the external cache directory and configures the shared image loader. Activities
 * call updateScreenMetrics to fill the pixel and dp sizes, which divide by the density captured in
 * onCreate. A push token is generated once and kept in PreferenceStore.
 */
package com.gc.app;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.gc.utility.CommonUtil;
import com.gc.utility.LocalStorage;
import com.gc.utility.PreferenceStore;
import com.gc.utility.WeChat.WeChatApiHolder;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class AppDelegateBase extends Application {
    /**
     * Set only in onCreate, so it is null until the application object has been created.
     */
    private static AppDelegateBase instance = null;
    public LocalStorage utility;
    /**
     * Defaults to 1 so dp values equal pixel values until onCreate reads the real density.
     */
    public float density = 1.0f;
    public float screenWidthDp;
    public float screenHeightPx;
    public float screenHeightDp;
    public float screenWidthPx;
    private SharedPreferences preferences = null;

    public static AppDelegateBase getInstance() {
        if (instance == null) {
            // Only logs; callers still receive null and must handle it.
            Log.e("utility", "AppDelegate.app is null !!!");
        }
        return instance;
    }

    public static boolean isPackageInstalled(String packagename) {
        PackageManager pm = getInstance().getPackageManager();
        boolean installed = false;
        try {
            if (pm.getPackageInfo(packagename, 0) != null) {
                installed = true;
            } else {
                installed = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static SharedPreferences getPreferences() {
        SharedPreferences ret = null;
        AppDelegateBase app = getInstance();
        if (app != null) {
            if (app.preferences == null) {
                Log.e("utility", "AppDelegate.sp is null !!!");
            }
            ret = app.preferences;
        }
        return ret;
    }

    public void updateScreenMetrics(Activity act) {

        Display display = act.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        screenHeightPx = metrics.heightPixels;
        screenWidthPx = metrics.widthPixels;

        // Example: 1080 px wide at density 3.0 gives screenWidthDp 360; correct only after
        // onCreate has replaced the default density.
        screenHeightDp = screenHeightPx / density;
        screenWidthDp = screenWidthPx / density;
    }

    public String getPushToken() {
        String token = PreferenceStore.getInstance().getString("android_push_device_token");
        // With no stored token, one is generated, saved and read back, so the first call creates
        // it and later calls return the same value.
        if (token == null) {
            storePushToken();
            token = PreferenceStore.getInstance().getString("android_push_device_token");
        }
        return token;
    }

    public void storePushToken() {
        String token = CommonUtil.randomUuid();
        // Dashes are removed so the stored token is one unbroken string.
        token = token.replace("-", "");
        PreferenceStore.getInstance().putString("android_push_device_token", token);
    }

    @Override
    public void onCreate() {
        // Assigned first so getInstance, used just below and by any callback, returns this object.
        instance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(instance);
        try {
            // A NameNotFoundException is swallowed, leaving utility.debug at its previous value.
            getInstance().utility.debug = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("DEBUG");
        } catch (PackageManager.NameNotFoundException e) {
        }
        super.onCreate();
        // Read after super.onCreate; updateScreenMetrics divides by this value.
        density = getResources().getDisplayMetrics().density;
        if (utility.weChatAppId != null) {
            WeChatApiHolder.getInstance().api = WXAPIFactory.createWXAPI(this, utility.weChatAppId);
            WeChatApiHolder.getInstance().api.registerApp(utility.weChatAppId);
        }
        // Push debug mode is switched on before init so it applies from the start.
        if (getInstance().utility.debug) {
            cn.jpush.android.api.JPushInterface.setDebugMode(true);
        }
        cn.jpush.android.api.JPushInterface.init(this);
        // getExternalCacheDir returns null when external storage is unavailable, so the directory
        // is created only when a path exists.
        File path = getExternalCacheDir();
        if (path != null && !path.exists()) {
            path.mkdirs();
        }

        // configure the shared image loader
        final ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(3)
                .memoryCacheSize(2097152)
                .threadPoolSize(1)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .discCacheFileCount(100)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // One low-priority loader thread, a 2 MB (2097152 byte) memory cache holding one size per
        // image, and MD5-named disk files capped at 100. Newest requests are served first.
        // Initialisation must happen before any image is displayed.
        ImageLoader.getInstance().init(imageLoaderConfiguration);
    }

    @Override
    public void onLowMemory() {
        Log.w("utility", "AppDelegate onLowMemory !!!");
        super.onLowMemory();
    }
}
