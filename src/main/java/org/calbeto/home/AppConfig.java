package org.calbeto.home;

import com.gc.utility.LocalStorage;

public class AppConfig extends LocalStorage {

	public AppConfig() {

		// Values assigned to inherited LocalStorage fields; productSubDir keeps both surrounding
		// slashes.
		configPathUnused = "https://api.backend.example/service/redirect/query";
		serverUrl = "https://api.backend.example/service/redirect/query";
		cacheRootUnused = "https://api.backend.example/service/redirect/query";

		productSubDir = "/.ihome/";
		tempDirUnused = "YOUR_WECHAT_APP_ID";
	}

}
