/*
 * Holds a user's profile and friendship state, parsed from and written to server maps. loadFromMap
 * requires a string "uid" and then reads each optional key only when it has the expected type,
 * setting parsed on success. toMap writes the same keys back, and brief mode keeps just uid,
 * avatar and displayname. State travels as the enum's position, so the order of the UserState
 * constants is part of the map format.
 */
package org.calbeto.home.model;

import android.util.Log;

import org.calbeto.home.utility.MapValueHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserInfo implements Serializable, ServerItem {
	public static enum UserState {
		kIsFriend,
		kSendInvite,
		kReceivedInvice,
		kNoFriend,
		kMyself,
		kUnknownState
	}

	/**
	 * True only after a load that found a uid; a new object starts false.
	 */
	public boolean parsed;
	public String id;
	public String username;
	public String displayName;
	public String babyRegularName;
	public Date babyBirth;
	public int babyGender;
	public String avatar;
	public String cover;
	public UserState state;
	public int userStat;
	public int commonFriends;
	public String geoName;
	public String geoLat;
	public String geoLng;
	public String signature;
	public String remarks;

	public UserInfo() {
		parsed = false;
		state = UserState.kUnknownState;
	}

	/**
	 * Returns the object even when the load fails, with only the log to show it.
	 */
	public static UserInfo fromServerDic(Map dic) {
		UserInfo user = new UserInfo();
		if (user != null) {
			if (!user.loadFromMap(dic)) {
				Log.e("UserInfo", "Error!!! userWithServerDic wrong.\n" + dic.toString());
			}
		} else {
			Log.e("UserInfo", "Error!!! userWithServerDic wrong.\n" + dic.toString());
		}
		return user;
	}

	public Map toMap(boolean brief) {
		Map map = new HashMap();
		MapValueHelper.putValue(map, "uid", id);
		MapValueHelper.putValue(map, "avatar", avatar);
		MapValueHelper.putValue(map, "displayname", displayName);
		if (!brief) {
			MapValueHelper.putValue(map, "username", username);
			MapValueHelper.putValue(map, "baby_birth", babyBirth);
			MapValueHelper.putValue(map, "baby_gender", babyGender);
			MapValueHelper.putValue(map, "cover", cover);
			// state is sent as its ordinal, so kNoFriend goes out as 3; state must not be null
			// here.
			MapValueHelper.putValue(map, "state", state.ordinal());
			MapValueHelper.putValue(map, "common_friends", commonFriends);
			MapValueHelper.putValue(map, "statistics/user_stat", userStat);
			MapValueHelper.putValue(map, "geo_name", geoName);
			// Coordinates are joined as "lat,lng" only when both are non-empty, the form
			// loadFromMap splits apart.
			if (geoLat != null && geoLng != null && geoLat.length() > 0 && geoLng.length() > 0) {
				MapValueHelper.putValue(map, "geo_data", geoLat + "," + geoLng);
			}
			MapValueHelper.putValue(map, "signature", signature);
			MapValueHelper.putValue(map, "remarks", remarks);
			MapValueHelper.putValue(map, "baby_regular_name", babyRegularName);
		}
		return map;
	}

	public boolean loadFromMap(Map dic) {
		boolean ret = false;
		if ((dic.get("uid") != null) && String.class.isInstance(dic.get("uid"))) {
			this.id = (String)dic.get("uid");
			if ((dic.get("displayname") != null) && String.class.isInstance(dic.get("displayname"))) {
				this.displayName = (String)dic.get("displayname");
			}
			if ((dic.get("username") != null) && String.class.isInstance(dic.get("username"))) {
				this.username = (String)dic.get("username");
			}
			if ((dic.get("baby_birth") != null) && Number.class.isInstance(dic.get("baby_birth"))) {
				// The value is in seconds, possibly fractional, and becomes milliseconds: 1.5
				// gives 1500 ms after the epoch.
				this.babyBirth = new Date((long)(((Number)dic.get("baby_birth")).doubleValue() * 1000));
			}
			if ((dic.get("baby_gender") != null) && Integer.class.isInstance(dic.get("baby_gender"))) {
				this.babyGender = (Integer) dic.get("baby_gender");
			} else {
				// A missing or non-Integer gender is stored as 2 rather than left at its old
				// value.
				this.babyGender = 2;
			}
			if ((dic.get("avatar") != null) && String.class.isInstance(dic.get("avatar"))) {
				this.avatar = (String)dic.get("avatar");
			}
			if ((dic.get("cover") != null) && String.class.isInstance(dic.get("cover"))) {
				this.cover = (String)dic.get("cover");
			}
			Object stateObj = dic.get("state");
			if (stateObj != null && Integer.class.isInstance(stateObj)) {
				int stateValue = (Integer)stateObj;
				// Out-of-range positions become kUnknownState: 3 gives kNoFriend, while 6 or -1
				// give kUnknownState.
				if (stateValue < 0 || stateValue >= UserState.values().length) {
				    this.state = UserState.kUnknownState;
				} else {
				    this.state = UserState.values()[stateValue];
				}
			}
			if ((dic.get("common_friends") != null) && Number.class.isInstance(dic.get("common_friends"))) {
				this.commonFriends = ((Number)dic.get("common_friends")).intValue();
			}
			if ((dic.get("statistics/user_stat") != null) && Number.class.isInstance(dic.get("statistics/user_stat"))) {
				this.userStat = ((Number)dic.get("statistics/user_stat")).intValue();
			}
			if ((dic.get("geo_name") != null) && String.class.isInstance(dic.get("geo_name"))) {
				this.geoName = (String)dic.get("geo_name");
			}
			if ((dic.get("geo_data") != null) && String.class.isInstance(dic.get("geo_data"))) {
				String strData = (String)dic.get("geo_data");
				// Only exactly two parts are accepted: "31.2,121.5" sets both, while "1,2,3" or a
				// value with no comma leaves the old coordinates.
				String[] args = strData.split(",");
				if (args.length == 2) {
					this.geoLat = args[0];
					this.geoLng = args[1];
				}
			}
			if ((dic.get("signature") != null) && String.class.isInstance(dic.get("signature"))) {
				this.signature = (String)dic.get("signature");
			}
			if ((dic.get("remarks") != null) && String.class.isInstance(dic.get("remarks"))) {
				this.remarks = (String)dic.get("remarks");
			}
			if ((dic.get("baby_regular_name") != null) && String.class.isInstance(dic.get("baby_regular_name"))) {
				this.babyRegularName = (String)dic.get("baby_regular_name");
			}
			// parsed is set only here, after a uid was found and the optional fields were read.
			this.parsed = true;
			ret = true;
		}
		return ret;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public boolean isRemovable() {
		return false;
	}
}
