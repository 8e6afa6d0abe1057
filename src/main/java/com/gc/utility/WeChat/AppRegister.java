/*
 * Broadcast receiver that, for any intent it receives, creates a WeChat API object and registers
 * the app id held in the shared LocalStorage with it, then logs the supported API level; nothing
 * is registered while no id is configured.
 */
package com.gc.utility.WeChat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gc.app.AppDelegateBase;
import com.gc.utility.LocalStorage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		LocalStorage utility = AppDelegateBase.getInstance().utility;
		
		if(utility.weChatAppId  != null)
		{
			api.registerApp(utility.weChatAppId);
			Log.e("gc", "onReceive,getWXAppSupportAPI()="+api.getWXAppSupportAPI());
		}
		
	}
}
