/*
 * Application object that owns the main-thread handler, shows error and success dialogs, and keeps
 * the push token in step with the server. attachRootActivity must run first: it stores the root
 * screen and creates the handler that postToMainThread, its delayed form and reloadUserData rely
 * on. The push token lives in PrefsStore under one key and is created on demand. A second key
 * records the last token sent, so syncTokenToServer calls the server only when a logged-in user
 * holds a token that differs from it.
 */
package org.calbeto.home;

import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gc.app.AppDelegateBase;

import java.util.Set;

import org.calbeto.DialogHelper;
import org.calbeto.home.UI.RootActivity;
import org.calbeto.home.session.UserSession;
import org.calbeto.home.model.Locales;
import org.calbeto.home.request.AccountSessionUpdateRequest;
import org.calbeto.home.utility.DeviceUtil;
import org.calbeto.home.utility.PrefsStore;

public class AppDelegate extends AppDelegateBase {

	/**
	 * Both stay null until attachRootActivity runs; posting before then only logs and drops the
	 * job.
	 */
	private RootActivity rootActivity = null;
	private Handler mainHandler = null;

	public void postToMainThread(Runnable job) {
		if (mainHandler != null) {
			mainHandler.post(job);
		} else {
			Log.e("appDelegate", "postInMainThread, when mHandler is null!");
		}
	}

	public void postToMainThreadDelayed(Runnable job, int milliSeconds) {
		if (mainHandler != null) {
			mainHandler.postDelayed(job, milliSeconds);
		} else {
			Log.e("appDelegate", "postInMainThread, when mHandler is null!");
		}
	}

	public void attachRootActivity(RootActivity root) {
		this.rootActivity = root;
		// Handler() binds to the looper of the calling thread, so this must be called on the main
		// thread for posted jobs to run there.
		mainHandler = new Handler();
		updateScreenMetrics(root);
	}

	public void showError(Locales.ErrorCode error) {
		// kNoError is not an error, so nothing is shown for it.
		if (error != Locales.ErrorCode.kNoError)
			DialogHelper.showMessage(this, error.toString(), 1f);
	}

	public void showResult(Locales.ErrorCode error) {
		if (error == Locales.ErrorCode.kNoError)
			DialogHelper.showMessage(this, DeviceUtil.getResourceString(R.string.app_succ),
					1f);
		else
			showError(error);
	}


	// JPush
	@Override
	public String getPushToken() {
		// A missing token triggers generation and storage, and the second read then returns the
		// new value.
		String token = PrefsStore.getInstance().getString(
				"android_push_device_token");
		if (token == null) {
			storePushToken();
			token = PrefsStore.getInstance().getString(
					"android_push_device_token");
		}
		return token;
	}

	@Override
	public void storePushToken() {
		// A random UUID with its dashes removed, giving 32 hex characters; each call replaces the
		// stored token.
		String token = DeviceUtil.newUuid().replace("-", "");
		PrefsStore.getInstance().putString(
				"android_push_device_token",
				token);
	}

	public RootActivity getRootActivity() {
		return rootActivity;
	}

	/**
	 * A freshly generated token will differ from the synced one, so a logged-in user's session
	 * gets updated.
	 */
	public void syncPushToken() {
		storePushToken();
		syncTokenToServer();
	}

	public void clearJPushAlias() {
		JPushInterface.setAliasAndTags(getInstance(), "", null);
	}

	public void syncTokenToServer() {
		final String token = getPushToken();
		String syncedToken = PrefsStore.getInstance().getString(
				"android_push_device_token_synced");
		// Skips the server when the last synced token equals the current one, or when no user is
		// logged in.
		if ((syncedToken == null || syncedToken.compareTo(token) != 0)
				&& UserSession.getInstance().isLoggedIn()) {

			// Set JPushAlias
			JPushInterface.setAlias(getInstance(),
					"user" + UserSession.getInstance().userId, new TagAliasCallback() {

						@Override
						public void gotResult(int responseCode, String alias, Set<String> tags) {
							if (responseCode != 0) {
								Log.e("login - jpush", "Set alias failed! (" + responseCode + ")");
							}
						}
					});

			// Update Session
			String locale = Locales.currentLanguage();
			AccountSessionUpdateRequest request = new AccountSessionUpdateRequest();
			request.updateSession(UserSession.getInstance().userId,
					UserSession.getInstance().token, token, locale, "1",
					new AccountSessionUpdateRequest.SessionUpdateListener() {
						@Override
						public void onResult(
								AccountSessionUpdateRequest request,
								Locales.ErrorCode error) {
							// the token is marked as synced whatever the result
							PrefsStore.getInstance().putString("android_push_device_token_synced",token);
						}
					});
		}
	}
	
	public void reloadUserData() {
		// Clears the session and refreshes home on the main thread; if no root activity was
		// attached yet, the job is dropped.
		postToMainThread(new Runnable() {

			@Override
			public void run() {
				UserSession.getInstance().clearSession();

				if (rootActivity != null) {
					rootActivity.refreshHome();
				}
			}
		});
	}

	@Override
	public void onCreate() {
		// The AppConfig is in place before the base onCreate runs.
		utility = new AppConfig();
		super.onCreate();

	}

	@Override
	public void onLowMemory() {
		Log.w("AppDelegate", "onLowMemory !!!");   
		
		super.onLowMemory();
	}
}
