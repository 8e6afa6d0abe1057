/*
 * Base model for feed entries that come from server maps. The static factory picks a subclass from
 * the "type" value, and that object's parseServerDic then fills it, with subclasses adding fields
 * after the base ones. Bit 0 of flags is the deleted mark, handled through isDeleted, setDeleted
 * and clearDeleted.
 */
package org.calbeto.home.model;

import android.util.Log;

import org.calbeto.home.utility.DeviceUtil;
import org.calbeto.home.utility.MapValueHelper;

import java.util.Date;
import java.util.Map;

public abstract class FeedItem {
	public String id;
	public UserInfo user;
	public String name;
	public Date createdAt;
	public String type;
	public int flags;

	public FeedItem() {
		// Each new item gets an id from DeviceUtil.newUuid until parseServerDic replaces it with
		// the server's tiid.
		id = DeviceUtil.newUuid();
		flags = 0;
	}

	public static FeedItem fromServerDic(Map dic) {
		FeedItem feedItem = null;
		// Only type "simple" is recognised, and it gives a ValueFeedItem; any other or missing
		// type is logged and returns null. A failed parse still returns the partly filled item.
		if ((dic.get("type") != null) && String.class.isInstance(dic.get("type")) && ((String)dic.get("type")).equals("simple")) {
			feedItem = new ValueFeedItem();
		}
		if (feedItem != null) {
			if (!feedItem.parseServerDic(dic)) {
				Log.e("func", "Error!!! funcWithServerDic wrong.\n" + dic.toString());
			}
		} else {
			Log.e("feed", "Error!!! funcWithServerDic wrong.\n" + dic.toString());
		}
		return feedItem;
	}

	public boolean parseServerDic(Map dic) {
		boolean ret = false;
		if (dic.get("tiid") != null) {
			this.id = MapValueHelper.getString(dic, "tiid");
			if (dic.get("name") != null) {
				this.name = MapValueHelper.getString(dic, "name");
			}
			if (dic.get("created_at") != null) {
				this.createdAt = MapValueHelper.getDate(dic, "created_at");
			}
			Map userDic = MapValueHelper.getMap(dic, "from_user");
			if (userDic != null) {
				this.user = new UserInfo();
				this.user.loadFromMap(userDic);
			}
			// Flags are assigned before the deleted check so the deleted bit lands on the server
			// value: flag key 6 with deleted 1 gives 7, deleted 0 gives 6, and no flag key with
			// deleted 1 gives 1.
			if ((dic.get("kFeedBaseFlagKey") != null) && Number.class.isInstance(dic.get("kFeedBaseFlagKey"))) {
				this.flags = ((Number)dic.get("kFeedBaseFlagKey")).intValue();
			} else {
				this.flags = 0;
			}
			if ((dic.get("deleted") != null) && Number.class.isInstance(dic.get("deleted"))) {
				if (((Number)dic.get("deleted")).intValue() != 0) {
					this.setDeleted();
				} else {
					this.clearDeleted();
				}
			}
			ret = true;
		}
		return ret;
	}

	/**
	 * id and user are not copied, so the target keeps its own identity and owner.
	 */
	public void copyFrom(FeedItem other) {
		this.name = other.name;
		this.createdAt = other.createdAt;
		this.type = other.type;
		this.flags = other.flags;
		if (other.isDeleted()) {
			setDeleted();
		} else {
			clearDeleted();
		}
	}

	public boolean isDeleted() {
		return (this.flags & 0x1) != 0;
	}

	public void setDeleted() {
		this.flags |= (0x1);
	}

	public void clearDeleted() {
		this.flags &= ~(0x1);
	}

}
