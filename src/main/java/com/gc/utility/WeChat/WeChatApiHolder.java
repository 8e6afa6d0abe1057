/*
 * Process-wide singleton holding one shared, publicly assignable WeChat API object; getInstance
 * creates it on the first call, checking again under a class lock.
 */
package com.gc.utility.WeChat;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class WeChatApiHolder {

    private static WeChatApiHolder instance = null;
	public IWXAPI api;

	private WeChatApiHolder() {
	}

	public static WeChatApiHolder getInstance() {
		if (instance == null) {
			synchronized (WeChatApiHolder.class) {   
				if (instance == null) {   
					instance= new WeChatApiHolder();   
				}   
			}   
		}
		return instance;
	}
}
