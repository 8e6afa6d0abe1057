/*
 * Holds one user's access level on a server item and converts it to and from maps. fromServerDic
 * builds a new object and loads it, and it still returns that object, after logging, when the map
 * lacks a string "id" or a "user" map.
 */
package org.calbeto.home.model;

import android.util.Log;

import org.calbeto.home.utility.DeviceUtil;
import org.calbeto.home.utility.MapValueHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PermissionInfo implements Serializable, ServerItem {
	public String id;
	public UserInfo user;
	public enum PermissionLevel {
		kNone(0),
		kRO(4),
		kRW(7);
		private int value;
		PermissionLevel(int nVal) {
			value = nVal;
		}
		private static final Map<Integer, PermissionLevel> valueMap = new HashMap<Integer, PermissionInfo.PermissionLevel>();
		static {
			for (PermissionLevel type : PermissionLevel.values()) {
				valueMap.put(type.value, type);
			}
		}
		public static PermissionLevel fromValue(int intValue) {
			// Codes without a constant fall back to kNone: 4 gives kRO, 5 gives kNone.
			return valueMap.containsKey(intValue) ? valueMap.get(intValue) : kNone;
		}
	}
	public PermissionLevel permission;

	public PermissionInfo() {
		id = DeviceUtil.newUuid();
	}

	public static PermissionInfo fromServerDic(Map dic) {
		PermissionInfo permissionInfo = new PermissionInfo();
		if (permissionInfo != null) {
			if (!permissionInfo.parseMap(dic)) {
				Log.e("PermissionInfo", "Error!!! scenarioWithServerDic wrong.\n" + dic.toString());
			}
		} else {
			Log.e("PermissionInfo", "Error!!! scenarioWithServerDic wrong.\n" + dic.toString());
		}
		return permissionInfo;
	}

	public Map toMap() {
		Map map = new HashMap();
		MapValueHelper.putValue(map, "id", id);
		// Both permission and user must be set before calling, since each is dereferenced here;
		// user is written in its brief form of uid, avatar and displayname.
		MapValueHelper.putValue(map, "permission", permission.value);
		MapValueHelper.putValue(map, "user", user.toMap(true));
		return map;
	}

	public boolean loadFromMap(Map dic) {
		boolean ret = false;
		if ((dic.get("id") != null) && String.class.isInstance(dic.get("id"))) {
			this.id = (String)dic.get("id");
			// Only a boxed Integer is accepted, so a Long code leaves permission unchanged, which
			// is null on a new object.
			if ((dic.get("permission") != null) && Integer.class.isInstance(dic.get("permission"))) {
				this.permission = PermissionLevel.fromValue((Integer)dic.get("permission"));
			}
			if ((dic.get("user") != null) && Map.class.isInstance(dic.get("user"))) {
				this.user = UserInfo.fromServerDic((Map)dic.get("user"));
				// Success needs both the string id and a user map; without the user map the load
				// reports false even though id and permission are already stored.
				ret = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}

	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public boolean isRemovable() {
		return false;
	}

	public boolean parseMap(Map dic) {
		return loadFromMap(dic);
	}
}
