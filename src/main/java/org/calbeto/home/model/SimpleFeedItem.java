/*
 * Feed subclass that sets its type to "simple"; both overrides just delegate to Feed.
 */
package org.calbeto.home.model;

import java.util.Map;

public class SimpleFeedItem extends Feed {
	public SimpleFeedItem() {
		super();
		this.type = "simple";
	}

	@Override
	public void updateFrom(Feed other) {
		super.updateFrom(other);
	}

	@Override
	public boolean initWithServerDic(Map dic) {
		return super.initWithServerDic(dic);
	}
}
