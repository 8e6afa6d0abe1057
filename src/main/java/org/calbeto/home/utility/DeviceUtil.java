/*
 * Static helpers for random identifiers, resource strings, salted MD5 digests, request signing and
 * a persistent device identifier. signParams joins sorted key/value pairs and passes the string to
 * md5Salted, which digests it and converts the bytes through toHex and appendHexByte into
 * uppercase hex. getDeviceId checks PrefsStore first and builds and stores a new value only when
 * none is saved, so later calls return the same string.
 */
package org.calbeto.home.utility;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import org.calbeto.home.AppDelegate;

public class DeviceUtil {

    public static String newUuid()
    {
        return UUID.randomUUID().toString();
    }

    public static String getResourceString(int id) {
        return AppDelegate.getInstance().getResources().getString(id);
    }

    /**
     * Returns 32 uppercase hex characters, or null if anything throws, since every Throwable is
     * printed and swallowed.
     */
    public static String md5Salted(String salt, String text) {
        String md5 = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // 加盐
            String salted =  salt + text + salt;
            // The salt wraps both ends of the text, so salt "s" and text "ab" digest the UTF-8
            // bytes of "sabs".
            byte[] md5bytes = digester.digest(salted.getBytes("UTF-8"));
            md5 = toHex(md5bytes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * The TreeSet walks keys in natural String order, so the result does not depend on the map's
     * iteration order: {b=2, a=1} becomes "a1b2" before salting. A null value appends the text
     * "null", and a null map gives a null result.
     */
    public static String signParams(String salt, Map<String, String> params)
    {
        String result = null;
        try {
            // 参数按字母顺序排序
            Iterator<String> it = new TreeSet<String>(params.keySet()).iterator();
            String paramsStr = "";
            while (it.hasNext()) {
                String key = it.next();
                paramsStr += key + params.get(key);
            }
            result = DeviceUtil.md5Salted(salt, paramsStr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each byte yields two characters, so the buffer is presized to twice the array length.
     */
    public static String toHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        try {
            for(byte b : bytes) {
                appendHexByte(buf, b);
            }
        } catch(Exception e) {
        }
        return buf.toString();
    }

    private static final String HEX_CHAR = "0123456789ABCDEF";
    public static void appendHexByte(StringBuffer buf, byte b) {
        // The high nibble is masked after the shift because b is sign-extended, so byte -1 gives
        // "FF" and byte 10 gives "0A".
        buf.append(HEX_CHAR.charAt((b>>4)&0x0F))
                .append(HEX_CHAR.charAt(b&0x0F));
    }

    /**
     * The MAC and IMEI are queried on every call, even when a stored EM_DEVICE_ID makes them
     * unused.
     */
    public static String getDeviceId() {
        WifiManager wifi = (WifiManager) AppDelegate.getInstance().getSystemService(Context.WIFI_SERVICE);
        String mac = wifi.getConnectionInfo().getMacAddress();

        TelephonyManager tm = (TelephonyManager) AppDelegate.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String imeiStr = null;
        if (tm != null && tm.getDeviceId() != null) {
            imeiStr = tm.getDeviceId();
        } else {
            imeiStr = null;
        }

        String result = PrefsStore.getInstance().getString("EM_DEVICE_ID");
        // A new value is "mac:imei", keeping the colon when one half is missing (for example
        // "mac:" or ":imei"). It falls back to a random UUID only when both are null, and it is
        // saved so it stays fixed afterwards.
        if (result == null) {
            if (imeiStr != null && mac != null) {
                result = mac + ":" + imeiStr;
            }
            else if (mac != null) {
                result = mac + ":";
            }
            else if (imeiStr != null) {
                result = ":" + imeiStr;
            }
            else {
                result = UUID.randomUUID().toString();
            }
            PrefsStore.getInstance().putString("EM_DEVICE_ID", result);
        }
        return result;
    }
}
