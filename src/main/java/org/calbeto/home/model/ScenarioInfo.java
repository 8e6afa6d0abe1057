/*
 * Describes a scenario with its type, bindings, user permissions and string options, read from and
 * written back to server maps. loadFromMap rebuilds the lists from nested maps through
 * BindInfo.fromServerDic and PermissionInfo.fromServerDic, and toMap writes them back through
 * toServerDic and PermissionInfo.toMap. The constructor leaves bindings and permissions null, so
 * toMap and findBind need a successful load or lists assigned by the caller first.
 */
package org.calbeto.home.model;

import android.util.Log;

import org.calbeto.home.utility.DeviceUtil;
import org.calbeto.home.utility.MapValueHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScenarioInfo implements Serializable, ServerItem {
	public String id;
	public String name;
	public enum ScenarioType {
		/**
		 * Unknown type codes fall back to kSecurity, as does a missing type_id.
		 */
		kSecurity(1),
		kCamera(2),
		kWeatherStation(3);
		private int value;
		ScenarioType(int nVal) {
			value = nVal;
		}
		private static final Map<Integer, ScenarioType> valueMap = new HashMap<Integer, ScenarioInfo.ScenarioType>();
		static {
			for (ScenarioType type : ScenarioType.values()) {
				valueMap.put(type.value, type);
			}
		}
		public static ScenarioType fromValue(int intValue) {
			return valueMap.containsKey(intValue) ? valueMap.get(intValue) : kSecurity;
		}
	}
	public ScenarioType type;
	public List<BindInfo> bindings;
	public List<PermissionInfo> permissions;
	public Map<String, String> options;

	public ScenarioInfo() {
		id = DeviceUtil.newUuid();
		type = ScenarioType.kSecurity;
	}

	public static ScenarioInfo fromServerDic(Map dic) {
		ScenarioInfo scenario = new ScenarioInfo();
		if (scenario != null) {
			if (!scenario.parseMap(dic)) {
				Log.e("ScenarioInfo", "Error!!! scenarioWithServerDic wrong.\n" + dic.toString());
			}
		} else {
			Log.e("ScenarioInfo", "Error!!! scenarioWithServerDic wrong.\n" + dic.toString());
		}
		return scenario;
	}

	public Map toMap() {
		Map map = new HashMap();
		MapValueHelper.putValue(map, "id", id);
		MapValueHelper.putValue(map, "name", name);
		// The type code goes out as a decimal string, matching loadFromMap, which parses a string
		// type_id; kCamera is written as "2".
		MapValueHelper.putValue(map, "type_id", "" + type.value);
		List bindArray = new ArrayList();
		for (int i = 0; i < bindings.size(); i++) {
			BindInfo bind = bindings.get(i);
			Map bindMap = bind.toServerDic();
			// Entries whose conversion returns null are dropped rather than written as nulls.
			if (bindMap != null) {
				bindArray.add(bindMap);
			}
		}
		MapValueHelper.putValue(map, "binds", bindArray);
		List permArray = new ArrayList();
		for (int i = 0; i < permissions.size(); i++) {
			PermissionInfo perm = permissions.get(i);
			Map permMap = perm.toMap();
			if (permMap != null) {
				permArray.add(permMap);
			}
		}
		MapValueHelper.putValue(map, "permissions", permArray);
		MapValueHelper.putValue(map, "options", options);
		return map;
	}

	/**
	 * Linear scan that returns the first binding whose id equals bindId, or null for a null bindId
	 * or no match.
	 */
	public BindInfo findBind(String bindId) {
		if (bindId != null) {
			for (BindInfo bind : bindings) {
				if (bind.getId().compareTo(bindId) == 0) {
					return bind;
				}
			}
		}
		return null;
	}

	public boolean loadFromMap(Map dic) {
		boolean ret = false;
		if ((dic.get("id") != null) && String.class.isInstance(dic.get("id"))) {
			this.id = (String)dic.get("id");
			if ((dic.get("name") != null) && String.class.isInstance(dic.get("name"))) {
				this.name = (String)dic.get("name");
			}
			if ((dic.get("type_id") != null) && String.class.isInstance(dic.get("type_id"))) {
				// A non-numeric string makes Integer.parseInt throw NumberFormatException out of
				// this method; a numeric but unknown code such as "9" becomes kSecurity.
				this.type = ScenarioType.fromValue(Integer.parseInt((String)dic.get("type_id")));
			}
			// Lists are rebuilt on every load, so entries from an earlier load do not survive.
			this.bindings = new ArrayList();
			if ((dic.get("binds") != null) && List.class.isInstance(dic.get("binds"))) {
				for (Object item : (List)dic.get("binds")) {
					if (Map.class.isInstance(item)) {
						BindInfo bind = BindInfo.fromServerDic((Map)item);
						if (bind != null) {
							this.bindings.add(bind);
						}
					}
				}
			}
			this.permissions = new ArrayList();
			if ((dic.get("permissions") != null) && List.class.isInstance(dic.get("permissions"))) {
				for (Object item : (List)dic.get("permissions")) {
					if (Map.class.isInstance(item)) {
						PermissionInfo perm = PermissionInfo.fromServerDic((Map)item);
						// Permissions without a user map or an Integer permission code are
						// skipped, so PermissionInfo.toMap never meets a null user or permission
						// here.
						if (perm != null && perm.user != null && perm.permission != null) {
							this.permissions.add(perm);
						}
					}
				}
			}
			this.options = new HashMap<String, String>();
			if ((dic.get("options") != null) && Map.class.isInstance(dic.get("options"))) {
				// The server's map is kept as the same instance, and its values are not checked to
				// be strings.
				this.options = (Map)dic.get("options");
			}
			// A string id is the only requirement for success; every other key is optional.
			ret = true;
		}
		return ret;
	}

	public String getId() {
		return this.id;
	}

	public boolean isRemovable() {
		return false;
	}

	public boolean parseMap(Map dic) {
		return loadFromMap(dic);
	}
}
