/*
 * Parses a server map for a stored file into its id, url, path and time. Only the url is required.
 */
package org.calbeto.home.model;

import android.util.Log;

import java.util.Date;
import java.util.Map;

import org.calbeto.home.session.UserSession;

public class CloudFile implements ServerItem {
    public String id;
    public String url;
    public String path;
    
    public Date time;

    /**
     * Unlike the other factories in this package, this one returns null when parsing fails. That
     * happens only when url is missing or not a String.
     */
    public static CloudFile fromServerDic(Map dic) {
        CloudFile cloudFile = new CloudFile();
        if (cloudFile != null) {
            if (!cloudFile.parseServerDic(dic)) {
                Log.e("cloudFile",
                        "Error!!! initWithServerDic wrong.\n" + dic.toString());
                cloudFile = null;
            }
        }

        return cloudFile;
    }

    public boolean parseServerDic(Map dic) {
        // url
        if (dic.get("url") != null && String.class.isInstance(dic.get("url"))) {
        	this.url = (String) dic.get("url");
            
        	// The current session's user id and token are appended as query parameters, starting
        	// with an ampersand. The stored url therefore differs from the one the server sent.
        	this.url += "&uid="+UserSession.getInstance().userId+"&token="+UserSession.getInstance().token;
        	
        } else {
            return false;
        }

        // id
        if (dic.get("id") != null && String.class.isInstance(dic.get("id"))) {
        	this.id = (String) dic.get("id");
        }


        // path
        if (dic.get("path") != null && String.class.isInstance(dic.get("path"))) {
        	this.path = (String) dic.get("path");
        }
        
        // time
        if (dic.get("time") != null && Integer.class.isInstance(dic.get("time"))) {
        	// Converts seconds to milliseconds. Widening to long before multiplying stops
        	// 1700000000 from overflowing int, giving 1700000000000.
        	this.time = new Date((long)((Integer) dic.get("time")) * 1000);
        }
        return true;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }
}
