// Stand-in for the JPush push service's client (cn.jpush.android.api), which no registry serves here.
// It is no push service: it delivers no message. It keeps the debug flag, whether it was started
// and resumed, and the alias and tags that the app sets, and answers the alias callback as done.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    static boolean debugMode;
    static boolean started;
    static boolean resumed;
    static String alias;
    static Set<String> tags;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        started = true;
    }

    public static void onResume(Context context) {
        resumed = true;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
        alias = newAlias;
        tags = newTags;
    }

    /**
     * Calls back at once, on the caller's thread and always with 0, whereas the JPush client
     * answers later, once its server has replied.
     */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
