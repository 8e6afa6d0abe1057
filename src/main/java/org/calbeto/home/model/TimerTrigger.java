/*
 * Timer trigger with three modes, each storing its schedule under "params" beside the action and
 * cloud_id. toMap writes only the active mode's keys. loadFromMap reads every schedule key it
 * finds, once the base fields have loaded.
 */
package org.calbeto.home.model;

import org.calbeto.home.utility.MapValueHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TimerTrigger extends TriggerBase {
	public String mode;
	public int daysOfWeek;
	public int secondsOfDay;
	public long fixedTime;
	public long loopStart;
	public int period;

	public TimerTrigger() {
		super();
		triggerType = "timer";
		mode = "";
	}

	@Override
	public Map toMap() {
		Map params = new HashMap();
		MapValueHelper.putValue(params, "mode", mode);
		// mode must not be null, and a mode other than week, fixed or loop writes no schedule
		// keys.
		if (mode.compareTo("week") == 0) {
			MapValueHelper.putValue(params, "days_of_week", daysOfWeek);
			MapValueHelper.putValue(params, "seconds_of_day", secondsOfDay);
		} else if (mode.compareTo("fixed") == 0) {
			// Timestamps go out as decimal strings, matching the Long.parseLong reads in
			// loadFromMap.
			MapValueHelper.putValue(params, "at", "" + fixedTime);
		} else if (mode.compareTo("loop") == 0) {
			MapValueHelper.putValue(params, "start", "" + loopStart);
			MapValueHelper.putValue(params, "period", period);
		}
		// action must be set before calling, as it is dereferenced here.
		MapValueHelper.putValue(params, "action", action.toServerDic());
		MapValueHelper.putValue(params, "cloud_id", cloudId);
		// Schedule values are nested under "params", while the base id, type, state and executor
		// stay at the top level.
		Map map = super.toMap();
		MapValueHelper.putValue(map, "params", params);
		return map;
	}

	@Override
	public boolean loadFromMap(Map dic) {
		boolean ret = false;
		// The base load must succeed and params must be a map; otherwise nothing here runs and
		// false comes back.
		if (super.loadFromMap(dic) && (dic.get("params") != null) && Map.class.isInstance(dic.get("params"))) {
			Map params = (Map)dic.get("params");
			if ((params.get("mode") != null) && String.class.isInstance(params.get("mode"))) {
				this.mode = (String)params.get("mode");
			}
			if ((params.get("days_of_week") != null) && Integer.class.isInstance(params.get("days_of_week"))) {
				this.daysOfWeek = (Integer)params.get("days_of_week");
			}
			if ((params.get("seconds_of_day") != null) && Integer.class.isInstance(params.get("seconds_of_day"))) {
				this.secondsOfDay = (Integer)params.get("seconds_of_day");
			}
			if ((params.get("at") != null) && String.class.isInstance(params.get("at"))) {
				this.fixedTime = Long.parseLong((String)params.get("at"));
			}
			if ((params.get("start") != null) && String.class.isInstance(params.get("start"))) {
				this.loopStart = Long.parseLong((String)params.get("start"));
			}
			if ((params.get("period") != null) && Integer.class.isInstance(params.get("period"))) {
				this.period = (Integer)params.get("period");
			}
			if ((params.get("action") != null) && Map.class.isInstance(params.get("action"))) {
				this.action = CloudData.fromServerDic((Map)params.get("action"));
			}
			if ((params.get("cloud_id") != null) && String.class.isInstance(params.get("cloud_id"))) {
				this.cloudId = ((String)params.get("cloud_id"));
			}
			ret = true;
		}
		return ret;
	}

	@Override
	public String toString() {
		String str = "";
		if (mode.compareTo("week") == 0) {
			int day;
			String strDays = "";
			for (day = 0; day < 7; day++) {
				// Bit n of daysOfWeek stands for day n+1: 5 (binary 101) lists "1,3".
				if (((daysOfWeek >> day) & 0x01) != 0) {
					if (strDays.length() != 0) {
						strDays += ",";
					}
					strDays += day + 1;
				}
			}
			int s = secondsOfDay;
			// Time parts are not zero-padded: 3725 seconds shows as 1:2:5.
			int h = s / 3600;
			int m = s % 3600 / 60;
			s = s % 60;
			String strTime = "" + h + ":" + m + ":" + s;
			str = "每周" + strDays + " " + strTime;
		} else if (mode.compareTo("loop") == 0) {
			str = "每" + period + "秒执行一次";
		} else if (mode.compareTo("fixed") == 0) {
			// fixedTime is in seconds, so it is multiplied by 1000 for Date's milliseconds.
			str = "在" + new Date(fixedTime * 1000).toLocaleString() + "执行";
		}
		return str;
	}
}
