package org.calbeto.home;

import com.gc.utility.LocalStorage;

public class AppConfig extends LocalStorage {

	public AppConfig() {

		// Values assigned to inherited LocalStorage fields; productSubDir keeps both surrounding
		// slashes.
		// The backend.url setting points the app at a server of this machine.
		String backend = System.getProperty("backend.url", "https://api.backend.example");
		upgradeUrl = backend + "/service/redirect/query";
		serverUrl = backend + "/service/redirect/query";
		contentUrl = backend + "/service/redirect/query";

		productSubDir = "/.ihome/";
		weChatAppId = "YOUR_WECHAT_APP_ID";
	}

}
