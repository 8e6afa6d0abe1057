/*
 * Base for triggers tied to a scenario and a binding, with a delivery state and an executor kind
 * that travel as integer codes in server maps. fromServerDic picks the subclass from "type", and
 * parseMap then runs that subclass's loadFromMap, which loads these base fields before its own.
 * toMap writes the base fields for subclasses to extend with their own keys.
 */
package org.calbeto.home.model;

import android.util.Log;

import org.calbeto.home.utility.DeviceUtil;
import org.calbeto.home.utility.MapValueHelper;

import java.util.HashMap;
import java.util.Map;

public class TriggerBase implements ServerItem {
	public String id;
	public String triggerType;
	public String scenarioId;
	public String bindId;

	public enum TriggerState {
		kNewlyCreated(0),
		kDeliveredToExetutor(1),
		kNewlyDeleted(2),
		kDeletedOnExetutor(3);

		private int value;
		TriggerState(int nValue) {
			this.value = nValue;
		}
		/**
		 * Reverse lookup from code to constant, filled once when the enum loads; codes must stay
		 * unique, or a later constant replaces an earlier one.
		 */
		private static final Map<Integer, TriggerState> valueMap = new HashMap<Integer, TriggerBase.TriggerState>();
		static {
			for (TriggerState state : TriggerState.values()) {
				valueMap.put(state.value, state);
			}
		}
		public static int toValue(TriggerState state) {
			return state.value;
		}
		public static TriggerState fromValue(int intValue) {
			// Unknown codes become kNewlyCreated: 2 gives kNewlyDeleted, 7 gives kNewlyCreated.
			return valueMap.containsKey(intValue) ? valueMap.get(intValue) : kNewlyCreated;
		}
	}
	public TriggerState state;

	public enum ExecutorType {
		kModule(0),
		kCloud(1);
		private int value;
		ExecutorType(int nValue) {
			this.value = nValue;
		}
		private static final Map<Integer, ExecutorType> valueMap = new HashMap<Integer, TriggerBase.ExecutorType>();
		static {
			for (ExecutorType executor : ExecutorType.values()) {
				valueMap.put(executor.value, executor);
			}
		}
		public static int toValue(ExecutorType executor) {
			return executor.value;
		}
		public static ExecutorType fromValue(int intValue) {
			// Unknown codes become kModule, so 1 gives kCloud and any other value gives kModule.
			return valueMap.containsKey(intValue) ? valueMap.get(intValue) : kModule;
		}
	}
	public ExecutorType executor;
	public CloudData action;
	public String cloudId;

	/**
	 * Defaults are kNewlyCreated and kModule; loadFromMap keeps them when the map has no Integer
	 * codes.
	 */
	public TriggerBase() {
		id = DeviceUtil.newUuid();
		state = TriggerState.kNewlyCreated;
		executor = ExecutorType.kModule;
	}

	public static TriggerBase fromServerDic(Map dic) {
		TriggerBase autoItem = null;
		String type = (dic.get("type") != null) && String.class.isInstance(dic.get("type")) ? (String)dic.get("type") : "";
		// Only "timer" builds an object; any other type is logged and returns null, while a failed
		// parse still returns the partly filled TimerTrigger.
		if (type.compareTo("timer") == 0) {
			autoItem = new TimerTrigger();
		}
		if (autoItem != null) {
			if (!autoItem.parseMap(dic)) {
				Log.e("TriggerBase", "Error!!! triggerWithServerDic wrong.\n" + dic.toString());
			}
		} else {
			Log.e("TriggerBase", "Error!!! triggerWithServerDic wrong.\n" + dic.toString());
		}
		return autoItem;
	}

	@Override
	public String toString() {
		// Subclasses supply readable text; the base gives an empty string.
		return "";
	}

	public Map toMap() {
		Map dic = new HashMap();
		MapValueHelper.putValue(dic, "id", id);
		MapValueHelper.putValue(dic, "scenario_id", scenarioId);
		MapValueHelper.putValue(dic, "bind_id", bindId);
		MapValueHelper.putValue(dic, "type", triggerType);
		// state and executor must be non-null, as toValue reads their codes.
		MapValueHelper.putValue(dic, "state", TriggerState.toValue(state));
		MapValueHelper.putValue(dic, "executor", ExecutorType.toValue(executor));
		return dic;
	}

	public boolean loadFromMap(Map dic) {
		boolean ret = false;
		if ((dic.get("id") != null) && String.class.isInstance(dic.get("id"))) {
			this.id = (String)dic.get("id");
			if ((dic.get("scenario_id") != null) &&String.class.isInstance(dic.get("scenario_id"))) {
				this.scenarioId = (String)dic.get("scenario_id");
			}
			if ((dic.get("bind_id") != null) && String.class.isInstance(dic.get("bind_id"))) {
				this.bindId = (String)dic.get("bind_id");
			}
			if ((dic.get("type") != null) && String.class.isInstance(dic.get("type"))) {
				this.triggerType = (String)dic.get("type");
			}
			// Only a boxed Integer is taken, so a Long or string code leaves the current value in
			// place.
			if ((dic.get("state") != null) && Integer.class.isInstance(dic.get("state"))) {
				this.state = TriggerState.fromValue((Integer)dic.get("state"));
			}
			if ((dic.get("executor") != null) && Integer.class.isInstance(dic.get("executor"))) {
				this.executor = ExecutorType.fromValue((Integer)dic.get("executor"));
			}
			// Success needs only a string id.
			ret = true;
		}
		return ret;
	}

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
