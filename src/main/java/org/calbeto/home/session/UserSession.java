/*
 * Process-wide holder of the login state: user id, token, guest flag and a ScenariosCache for the
 * user. The lazily built singleton restores the credentials from shared preferences and creates
 * the cache if they are present. login and register store the caller's callback and share
 * loginListener. On success, loginListener saves the credentials, rebuilds the cache, runs the
 * callback and syncs the push token. logout asks the server to end the session and then clears
 * local state. getDataDir derives a directory for each user under the local product path.
 */
package org.calbeto.home.session;

import android.content.SharedPreferences;

import java.io.File;

import org.calbeto.DialogHelper;
import org.calbeto.home.AppDelegate;
import org.calbeto.home.R;
import org.calbeto.home.model.Locales.ErrorCode;
import org.calbeto.home.request.UserLoginRequest;
import org.calbeto.home.request.UserLogoutRequest;
import org.calbeto.home.timeline.ScenariosCache;

import com.gc.utility.CommonUtil;
import com.gc.utility.LocalStorage;

public class UserSession {
    public static interface Callback {
        void onDone();
    }

    // ==========================================================
    // Fields
    private static UserSession instance = null;
    /**
     * Callback of the most recent login or register call; loginListener clears it after every
     * result, success or failure.
     */
    protected Callback pendingCallback = null;

    public String userId = null;
    public String token = null;
    public boolean guest = false;

    public ScenariosCache dataCache = null;

    public boolean busy;

    // ==========================================================
    // Singleton
    private UserSession() {
        SharedPreferences pref = AppDelegate.getPreferences();
        String theUserId = pref.getString("userID", null);
        String theToken = pref.getString("token", null);
        boolean isGuest = pref.getBoolean("isGuest", false);
        // Restores the state only when both the id and the token are non-null and non-empty;
        // otherwise they stay null and guest stays false, even if "isGuest" was stored as true.
        if (theUserId != null && theToken != null && theUserId.length() > 0 && theToken.length() > 0) {
            userId = theUserId;
            token = theToken;
            guest = isGuest;
        }

        busy = false;
    }

    /**
     * The first call builds the session and creates the data cache when the restored credentials
     * make isLoggedIn true.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
            instance.initDataCache();
        }

        return instance;
    }

    // ==========================================================
    // Implementation
    public void register(String ticket, String code, String emailPhone, String displayName,
                      String password, final Callback callback) {
        pendingCallback = callback;

        DialogHelper.showProgress(AppDelegate.getInstance(), CommonUtil.getStringById(R.string.app_working), true);

        // Both register and login send their result to the shared loginListener.
        new UserLoginRequest().register(ticket, code, null, emailPhone, displayName,
                password, loginListener);
    }

    public void login(String username, String password, final Callback callback) {
        pendingCallback = callback;

        DialogHelper.showProgress(AppDelegate.getInstance(), CommonUtil.getStringById(R.string.app_working), true);

        new UserLoginRequest().login(null, username, password, loginListener);
    }

    public void logout(final Callback callback) {
        // When not logged in this does nothing: no request is sent and the callback is not run.
        if (isLoggedIn()) {
            DialogHelper.showProgress(AppDelegate.getInstance(), CommonUtil.getStringById(R.string.app_working), true);

            new UserLogoutRequest().logout(userId, token, new UserLogoutRequest.LogoutCallback() {
                @Override
                public void onResult(UserLogoutRequest request, ErrorCode errorCode) {
                    // An invalid-token reply also clears the local session, so a token the server
                    // already rejects does not block logout. For other errors the session stays,
                    // the error is shown and the callback is not run.
                    if (errorCode == ErrorCode.kNoError || errorCode == ErrorCode.kInvalidTokenError) {
                        clearSession();
                        DialogHelper.hideProgress(AppDelegate.getInstance());
                        ((AppDelegate) AppDelegate.getInstance()).clearJPushAlias();
                        if (callback != null) {
                            callback.onDone();
                        }
                    } else {
                        ((AppDelegate) AppDelegate.getInstance()).showError(errorCode);
                    }
                }
            });
        }
    }

    public boolean isLoggedIn() {
        return userId != null && userId.length() > 0 && token != null &&
                token.length() > 0;
    }

    /**
     * Removes userID and token from preferences, each with its own commit, but leaves the guest
     * field and the stored "isGuest" value as they are.
     */
    public void clearSession() {
        userId = null;
        token = null;
        dataCache = null;

        SharedPreferences pref = AppDelegate.getPreferences();
        pref.edit().remove("userID").commit();
        pref.edit().remove("token").commit();
    }

    /**
     * Example: a base of "/x/" and a userId of "42" give "/x/42/", a null userId gives
     * "/x/guest/", and a null base returns null without creating anything. Because the path is
     * plain concatenation, the base needs a trailing separator.
     */
    public String getDataDir() {
        String filePath = null;

        String baseDir = LocalStorage.getLocalProductPath();
        if (baseDir == null) {
            filePath = null;
        } else {
            if (userId != null) {
                filePath = baseDir + userId + "/";
            } else {
                filePath = baseDir + "guest/";
            }
            File file = new File(filePath);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }

        return filePath;
    }

    /**
     * Calls getDataDir first, which creates the user's directory, before building the cache; its
     * returned path is discarded.
     */
    void initDataCache() {
        if (isLoggedIn()) {
            getDataDir();
            dataCache = new ScenariosCache();
        }
    }

    // ==========================================================
    // events
    private UserLoginRequest.LoginCallback loginListener = new UserLoginRequest.LoginCallback() {
        @Override
        public void onResult(UserLoginRequest sender, ErrorCode errorCode, String theUserId, String theToken,
                             boolean isGuest) {
            // Stores the new credentials in memory and in preferences, each key with its own
            // commit, so a later process restart restores them.
            if (errorCode == ErrorCode.kNoError) {
                userId = theUserId;
                token = theToken;
                guest = isGuest;

                SharedPreferences pref = AppDelegate.getPreferences();
                pref.edit().putString("userID", theUserId).commit();
                pref.edit().putString("token", theToken).commit();
                pref.edit().putBoolean("isGuest", isGuest).commit();

                // Replaces any previous cache with a fresh one for the user who just logged in.
                initDataCache();

                // The caller's callback runs before the progress dialog is hidden and the push
                // token is synced.
                if (pendingCallback != null) {
                    pendingCallback.onDone();
                }

                DialogHelper.hideProgress(AppDelegate.getInstance());
                ((AppDelegate) AppDelegate.getInstance()).syncPushToken();
            } else {
                // On failure only the cache is dropped; userId and token keep their earlier values
                // and the callback is not run.
                dataCache = null;
            }
            // Cleared on both paths so a later result cannot run a stale callback.
            pendingCallback = null;
        }
    };
}
