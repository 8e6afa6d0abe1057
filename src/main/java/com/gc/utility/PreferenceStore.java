/*
 * Thin wrapper over SharedPreferences for string values; getInstance wraps the application's
 * preferences once, on first call.
 */
package com.gc.utility;

import android.content.SharedPreferences;

import com.gc.app.AppDelegateBase;

public class PreferenceStore {
    private SharedPreferences prefs = null;
    private static PreferenceStore instance = null;
    public PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore(AppDelegateBase.getPreferences());
        }
        return instance;
    }

    public String getString(String key) {
            // An absent key gives null.
            return prefs.getString(key, null);
    }

    public void putString(String key, String value) {
        // commit writes to storage synchronously, blocking the calling thread until done.
        prefs.edit().putString(key, value).commit();
    }
}
