/*
 * Adds a subtype code and integer and double readings to the base feed item, parsed after the base
 * fields.
 */
package org.calbeto.home.model;

import java.util.Map;

public class ValueFeedItem extends FeedItem {
	public ControlType subtype;
	public int intValue;
	public double doubleValue;

	public ValueFeedItem() {
        // Matches the "simple" type that FeedItem.fromServerDic maps to this class.
        type = "simple";
	}

	/**
	 * other must be a ValueFeedItem, or the cast throws. subtype and both readings are added to
	 * the base copy.
	 */
	@Override
	public void copyFrom(FeedItem other) {
		super.copyFrom(other);
		subtype = ((ValueFeedItem)other).subtype;
		intValue = ((ValueFeedItem)other).intValue;
		doubleValue = ((ValueFeedItem)other).doubleValue;
	}

	@Override
	public boolean parseServerDic(Map dic) {
		boolean ret = super.parseServerDic(dic);
		// Extra fields are read only when the base parse found a tiid. Boxed types must match
		// exactly, so an int_value sent as a Long, or a double_value sent as an Integer such as 3,
		// is ignored and the old value kept.
		if (ret) {
			if ((dic.get("subtype") != null) && Integer.class.isInstance(dic.get("subtype"))) {
				this.subtype = ControlType.fromCode((Integer)dic.get("subtype"));
			}
			if ((dic.get("int_value") != null) && Integer.class.isInstance(dic.get("int_value"))) {
				this.intValue = (Integer) dic.get("int_value");
			}
			if ((dic.get("double_value") != null) && Double.class.isInstance(dic.get("double_value"))) {
				this.doubleValue = (Double) dic.get("double_value");
			}
		}
		return ret;
	}

}
