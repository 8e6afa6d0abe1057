/*
 * Typed reads and writes on loosely typed maps, with dates stored as numeric seconds since the
 * epoch.
 */
package org.calbeto.home.utility;

import android.util.Log;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class MapValueHelper {

    /**
     * A Date is parsed from the value's string form as fractional seconds and scaled to
     * milliseconds, so 1.5 becomes 1500 ms, and a non-numeric value throws NumberFormatException.
     * For other classes, a missing key or a value of the wrong type gives null.
     */
    public static Object getValue(Map map, String key, Class cls) {
        Object obj = map.get(key);
        if (obj != null && cls == Date.class) {
            String s = obj.toString();
            Date date = new Date();
            date.setTime((long)(Double.parseDouble(s) * 1000));
            return date;
        }
        if (obj != null && cls.isInstance(obj) == false) {
            return null;
        }
        return obj;
    }
    public static String getString(Map map, String key) {
        return (String)getValue(map, key, String.class);
    }

    public static Map getMap(Map map, String key) {
        return (Map)getValue(map, key, Map.class);
    }

    public static Date getDate(Map map, String key) {
        return (Date)getValue(map, key, Date.class);
    }

    /**
     * Dates are stored as seconds with a fraction, the inverse of getValue, so 1500 ms becomes
     * 1.5. A null value is ignored, and any other type such as Long or Boolean is logged and not
     * stored.
     */
    public static void putValue(Map map, String key, Object value) {
        if (value != null) {
            if (value instanceof Date) {
                Date date = (Date)value;
                double d = date.getTime()/1000.0;
                map.put(key, d);
            }
            else if (value instanceof Integer ||
                    value instanceof Double ||
                    value instanceof Float ||
                    value instanceof String ||
                    value instanceof Map ||
                    value instanceof List) {
                map.put(key, value);
            }
            else {
                Log.i("ERROR!!!", "EncodeHelper encode(): invalid type");
            }
        }
    }
}
