/*
 * Models one typed value of a node's cloud data in the server's map format. fromServerDic reads
 * data_type, dir and value, picks a concrete subclass through create, and lets that subclass parse
 * the inner value map. toServerDic writes the type and direction back, and each subclass adds its
 * value. The parsed map is kept in source and reused as the output map, so serializing updates the
 * very map that was parsed.
 */
package org.calbeto.home.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.utility.MapValueHelper;

public abstract class CloudData implements Serializable {
	public enum Direction {
		kFromCloudToNode(0), kFromNodeToCloud(1);

		private static final Map<Integer, Direction> byCode = new HashMap<Integer, Direction>();

		static {
			for (Direction e : Direction.values()) {
				byCode.put(e.code, e);
			}
		}

		private int code;

		private Direction(int code) {
			this.code = code;
		}

		public static int toCode(Direction dir) {
			return dir.code;
		}

		/**
		 * Codes with no constant fall back to kFromNodeToCloud, so a dir of 7 reads as data sent
		 * from the node.
		 */
		public static Direction fromCode(int code) {
			if (!byCode.containsKey(code)) {
				return kFromNodeToCloud;
			}
			return byCode.get(code);
		}
	};

	public enum DataType {
		kNone(0), kTemperature(1), kHumidity(2), kSwitch(3), kGeo(4), kShutter(5), kSecurityArm(
				6), kPM25(7), kFormaldehyde(8),

		kCloudFilePicture(10001);

		private static final Map<Integer, DataType> byCode = new HashMap<Integer, DataType>();

		static {
			for (DataType e : DataType.values()) {
				byCode.put(e.code, e);
			}
		}

		private int code;

		private DataType(int code) {
			this.code = code;
		}

		public static int toCode(DataType type) {
			return type.code;
		}

		/**
		 * Unknown codes map to kNone, which create turns into a DoubleCloudData. A data_type of 99
		 * therefore still parses as a double value.
		 */
		public static DataType fromCode(int code) {
			if (!byCode.containsKey(code)) {
				return kNone;
			}
			return byCode.get(code);
		}
	}

	public DataType dataType;
	public Direction direction;

	// source
	public Map source;

	protected CloudData() {
	}

	public static CloudData create(DataType dataType) {
		CloudData data = null;

		// kSwitch and kShutter hold ints; kNone, kTemperature, kHumidity, kPM25 and kFormaldehyde
		// hold doubles. Every other type returns null.
		switch (dataType) {
		case kSwitch:
			data = new IntCloudData();
			break;
		case kShutter:
			data = new IntCloudData();
			break;
		case kNone:
		case kTemperature:
		case kHumidity:
		case kPM25:
		case kFormaldehyde:
			data = new DoubleCloudData();
			break;
		default:
			break;
		}

		if (data != null) {
			data.dataType = dataType;
		}

		return data;
	}

	/**
	 * Returns null in these cases: data_type or dir is missing or not an Integer; value is not a
	 * map; the type has no subclass; or the subclass rejects the value. For example, data_type 3,
	 * dir 0 and value {v0: 1} give an IntCloudData with kSwitch, kFromCloudToNode and value 1.
	 */
	public static CloudData fromServerDic(Map dic) {
		DataType dataType = null;
		Direction dir = null;
		Map value = null;
		CloudData data = null;

		// data_type
		if (dic.get("data_type") != null
				&& Integer.class.isInstance(dic.get("data_type"))) {
			dataType = DataType.fromCode((Integer) dic.get("data_type"));
		} else {
			return null;
		}

		// dir
		if (dic.get("dir") != null && Integer.class.isInstance(dic.get("dir"))) {
			dir = Direction.fromCode((Integer) dic.get("dir"));
		} else {
			return null;
		}

		// value
		if (dic.get("value") != null && Map.class.isInstance(dic.get("value"))) {
			value = (Map) dic.get("value");
		} else {
			return null;
		}

		if (value != null) {
			data = CloudData.create(dataType);
			if (data != null) {
				data.direction = dir;
				if (!data.parseServerDic(value)) {
					data = null;
				}
			}
		}

		if (data != null) {
			data.source = dic;
		}

		return data;
	}

	public Map toServerDic() {
		// Writes into the source map itself, or a new map when there is none, and returns it.
		Map map = this.source != null ? this.source : new HashMap();

		// data_type
		if (this.dataType != null) {
			MapValueHelper.putValue(map, "data_type",
					DataType.toCode(this.dataType));
		}

		// dir
		if (this.direction != null) {
			MapValueHelper.putValue(map, "dir", Direction.toCode(this.direction));
		}

		return map;
	}

	/**
	 * Reads the inner value map; returning false makes fromServerDic discard the object.
	 */
	public abstract boolean parseServerDic(Map map);
}
