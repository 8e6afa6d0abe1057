// Stand-in for the WeChat SDK's handler of messages from WeChat (see IWXAPI): as no WeChat app is
// installed here, no message ever comes, and the app calls none of its methods.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
}
