package org.calbeto.home.utility;

import android.content.SharedPreferences;

import org.calbeto.home.AppDelegate;

public class PrefsStore {

    private static PrefsStore instance = null;
    private SharedPreferences prefs = null;

    public PrefsStore(SharedPreferences prefs1) {
        prefs = prefs1;
    }

    public static PrefsStore getInstance() {
        if (instance == null) {
            instance = new PrefsStore(AppDelegate.getPreferences());
        }
        return instance;
    }

    public void flush() {
    }

    public String getString(String s) {
        return prefs.getString(s, null);
    }

    public void putString(String s, String s1) {
        prefs.edit().putString(s, s1).commit();
    }

}
