/*
 * Holds one cloud data event parsed from a server map, where every field is optional and
 * type-checked before it is copied, so parsing never reports failure.
 */
package org.calbeto.home.model;

import android.util.Log;

import java.io.Serializable;
import java.util.Map;

public class CloudDataEvent implements Serializable, ServerItem {
	public long time;
	public String name;
	
	public int count;
	
	public String event;

	public static CloudDataEvent fromServerDic(Map dic) {
		CloudDataEvent dataEvent = new CloudDataEvent();
		if (dataEvent != null) {
			if (!dataEvent.initWithServerDic(dic)) {
				Log.e("CloudDataEvent", "Error!!! dataWithServerDic wrong.\n"
						+ dic.toString());
			}
		} else {
			Log.e("CloudDataEvent", "Error!!! dataWithServerDic wrong.\n"
					+ dic.toString());
		}

		return dataEvent;
	}

	public boolean parseServerDic(Map dic) {
		// time
		if (dic.get("time") != null && Integer.class.isInstance(dic.get("time"))) {
			// Only an Integer time is read, so a Long in the map is ignored and time stays 0.
			this.time = (Integer)dic.get("time");
		}
		if (dic.get("name") != null && String.class.isInstance(dic.get("name"))) {
			this.name = (String)dic.get("name");
		}
		if (dic.get("count") != null && Integer.class.isInstance(dic.get("count"))) {
			this.count = (Integer)dic.get("count");
		}
		
		if (dic.get("event") != null && String.class.isInstance(dic.get("event"))) {
			this.event = (String)dic.get("event");
		}

		return true;
	}

	@Override
	public String getId() {
		// The id joins time and name as text, so time 1700000000 with name door gives
		// 1700000000door. A missing name adds the text null.
		return this.time + this.name;
	}

	public boolean initWithServerDic(Map map) {
		return this.parseServerDic(map);
	}

	@Override
	public boolean isRemovable() {
		return false;
	}

}
