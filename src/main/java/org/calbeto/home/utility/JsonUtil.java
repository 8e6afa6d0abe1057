/*
 * Converts between plain Java collections and org.json values in both directions. toJson walks
 * Maps and Iterables recursively into JSONObject and JSONArray. parseMap, toMap and toList go the
 * other way, and unwrap turns nested objects into HashMaps, arrays into ArrayLists and JSON null
 * into Java null.
 */
package org.calbeto.home.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {

    /**
     * Map keys become strings through toString. Any value that is neither a Map nor an Iterable,
     * including null, is returned unchanged for JSONObject.put or JSONArray.put to handle.
     */
    public static Object toJson(Object o) throws JSONException {
        // if <o> is a map, convert each entry into a JSONObject
        if (o instanceof Map) {
            JSONObject jo = new JSONObject();
            Map<Object, ?> map = (Map<Object, ?>) o;
            for (Object key : map.keySet()) {
                Object value = map.get(key);
                jo.put(key.toString(), toJson(value));
            }
            return jo;
        }

        // if <o> is iterable (can be parsed as array), convert each entry
        // and return a JSONArray
        if (o instanceof Iterable) {
            JSONArray ja = new JSONArray();
            for (Object value : ((Iterable) o)) {
                ja.put(JsonUtil.toJson(value));
            }
            return ja;
        }

        // otherwise return the original instance
        return o;
    }



    /**
     * JSON null elements are dropped rather than kept, so ["a", null, "b"] yields a two-element
     * list and later indexes shift down.
     */
    public static List toList(JSONArray array) throws JSONException {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            value = unwrap(value);
            if (value != null) {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * Returns null when the text does not parse or its first value is not an object, because the
     * failed cast or parse error is printed and swallowed.
     */
    public static Map<String, Object> parseMap(String json)
    {
        JSONTokener tokener = new JSONTokener(json);
        Map<String, Object> result = null;
        try {
            JSONObject object = (JSONObject) tokener.nextValue();
            result = toMap(object);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike toList, a JSON null value is kept here as a key mapped to Java null.
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap();

        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            map.put(key, unwrap(object.get(key)));
        }
        return map;
    }

    /**
     * Recurses through toMap and toList, so arbitrarily nested JSON becomes nested Maps and Lists.
     */
    private static Object unwrap(Object value) throws JSONException {
        if (value == JSONObject.NULL) {
            return null;
        } else if (value instanceof JSONObject) {
            JSONObject subObject = (JSONObject) value;
            return toMap(subObject);
        } else if (value instanceof JSONArray) {
            JSONArray subArray = (JSONArray) value;
            return toList(subArray);
        }
        return value;
    }
}
