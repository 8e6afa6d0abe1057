/*
 * Maps integer codes to control kinds through a table filled when the enum loads.
 */
package org.calbeto.home.model;

import java.util.HashMap;
import java.util.Map;

public enum ControlType {
	kButton(1), kToggleButton(2), kSlider(3), kTextBox(4), kCamera(5);
	
	private static final Map<Integer, ControlType> byCode = new HashMap<Integer, ControlType>();
	static {
		for (ControlType e : ControlType.values()) {
			byCode.put(e.code, e);
		}
	}
	
	private int code;
	
	private ControlType(int code) {
		this.code = code;
	}
	
	/**
	 * Returns null for any code without a constant, such as 0 or 6.
	 */
	public static ControlType fromCode(int code) {
		return byCode.get(code);
	}
}
