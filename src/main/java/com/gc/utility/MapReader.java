package com.gc.utility;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class MapReader {
    /**
     * A missing key or a non-Integer value, such as a Double, yields defaultValue.
     */
    public static int getInt(Map map, String key, int defaultValue) {
        Integer value = (Integer)getValue(map, key, Integer.class);
        if (value != null) {
            return value.intValue();
        }
        return defaultValue;
    }

    /**
     * Returns the value only if it is an instance of type, otherwise null. For Date, the value's
     * text is read as seconds, fractions allowed, and turned into milliseconds, so "1.5" becomes
     * 1500 ms. A missing key gives null.
     */
    public static Object getValue(Map map, String key, Class type) {
        Object value = map.get(key);

        if (type == Date.class && value != null) {
            String str = value.toString();
            long timestamp = (long)((Double.parseDouble(str)) * 1000.);
            Date date = new Date();
            date.setTime(timestamp);
            value = date;
        }
        else if (value != null && !type.isInstance(value))
            value = null;

        return value;
    }


    public static String getString(Map map, String key) {
        return (String)getValue(map, key, String.class);
    }

    public static List getList(Map map, String key) {
        return (List)getValue(map, key, List.class);
    }

}
