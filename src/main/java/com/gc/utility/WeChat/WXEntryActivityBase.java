/*
 * Abstract activity base that hands each launching or relaunching intent to the WeChat API, so
 * that the subclass, as the event handler, receives the callbacks. The API object exists only when
 * an app id was configured at creation time.
 */
package com.gc.utility.WeChat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gc.app.AppDelegateBase;
import com.gc.utility.LocalStorage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public abstract class WXEntryActivityBase extends Activity implements
		IWXAPIEventHandler {
    private IWXAPI wxApi ;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		
		LocalStorage utility = AppDelegateBase.getInstance().utility;
		
		if(utility.weChatAppId != null)
		{
	        wxApi = WXAPIFactory.createWXAPI(this, utility.weChatAppId, false);
	        wxApi.handleIntent(getIntent(), this);
		}

	}
	
	@Override 
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		 
		// Replacing the stored intent keeps getIntent() current for later reads; the null check
		// covers an activity created while no app id was set.
		setIntent(intent);
		if (wxApi != null)
		    wxApi.handleIntent(intent, this);
	}
}
