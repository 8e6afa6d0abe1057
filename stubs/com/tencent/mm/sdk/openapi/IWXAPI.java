// Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi), which no registry serves here.
// It is no WeChat: the registration of the app id is remembered, and as no WeChat app is
// installed, no supported API level is reported and no intent carries a WeChat message.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean registerApp(String appId);

    int getWXAppSupportAPI();

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
