/*
 * Wraps the MobclickAgent analytics calls: the three onEvent overloads all funnel into the
 * eight-argument form, which builds an attribute map from up to three key/value pairs, while
 * onPageStart and onPageEnd forward page timing calls unchanged.
 */
package com.gc.utility;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    public static void onEvent(Context context, String eventId, String key1, String value1) {
        Analytics.onEvent(context, eventId, key1, value1, null, null, null, null);
    }

    public static void onEvent(Context context, String eventId, String key1, String value1,
                               String key2, String value2) {
        Analytics.onEvent(context, eventId, key1, value1, key2, value2, null, null);
    }

    /**
     * A null key drops its pair, so onEvent(ctx, "share", "type", "link") sends a one-entry map;
     * repeated keys keep the last value put.
     */
    public static void onEvent(Context context, String eventId, String key1, String value1,
                               String key2, String value2, String key3, String value3) {

        Map<String, String> map = new HashMap<String, String>();
        if (key1 != null)
            map.put(key1, value1);
        if (key2 != null)
            map.put(key2, value2);
        if (key3 != null)
            map.put(key3, value3);


        com.umeng.analytics.MobclickAgent.onEvent(context, eventId, map);
    }

    public static void onPageStart(String id) {
        com.umeng.analytics.MobclickAgent.onPageStart(id);
    }

    public static void onPageEnd(String id) {
        com.umeng.analytics.MobclickAgent.onPageEnd(id);
    }
}
