/*
 * Lazily created single instance over the app's SharedPreferences, used to read and write strings.
 */
package org.calbeto.home.utility;

import android.content.SharedPreferences;

import org.calbeto.home.AppDelegate;

public class PrefsStore {

    private static PrefsStore instance = null;
    private SharedPreferences prefs = null;

    public PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore(AppDelegate.getPreferences());
        }
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as null, which getDeviceId uses to detect that no identifier is
        // stored.
        return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        // commit writes synchronously, so the value is saved before this returns.
        prefs.edit().putString(key, value).commit();
    }

}
