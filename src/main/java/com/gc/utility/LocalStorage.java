/*
 * Holds shared static configuration fields and the image loading options, and resolves the app's
 * product directory on external storage, where online.json lives.
 */
package com.gc.utility;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.gc.app.AppDelegateBase;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 本地化存储、缓存
 */
public class LocalStorage {
    public static boolean debug = false;
    public static String productSubDir;
    public static String contentUrl;
    public static String weChatAppId;
    public static String upgradeUrl;
    public static String serverUrl;
    public static DisplayImageOptions imageOptions;

    static {
        // Built once at class load: shows a placeholder while loading, caches in memory and on
        // disk, and decodes as RGB_565, two bytes per pixel without alpha.
        LocalStorage.imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.mm_trans).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public static String getOnlinePath() {
        return LocalStorage.getLocalProductPath() + "online.json";
    }

    public static String getLocalProductPath() {

        String path = null;
        if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ) {
            Log.e("getLocalProductPath", "Error!!! SDCard disappered!");
            return null;
        }

        // Joined without a separator, so the names appended later land inside this directory only
        // when productSubDir ends with a slash.
        path = AppDelegateBase.getInstance().getExternalFilesDir(null) + productSubDir;

        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // An empty .nomedia file keeps the media scanner from indexing images in this directory.
        File file = new File(path + ".nomedia");
        if (!file.exists())
            try {
                FileWriter writer = new FileWriter(file.getAbsolutePath());
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        return path;
    }


}
