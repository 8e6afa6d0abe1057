/*
 * Static helpers: random UUID text, string resources looked up through the application singleton,
 * and a list's second element or an empty string.
 */
package com.gc.utility;

import com.gc.app.AppDelegateBase;

import java.util.List;
import java.util.UUID;

public class CommonUtil {

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getStringById(int id){
       return  AppDelegateBase.getInstance().getResources().getString(id);
    }

    public static String getSecondOrEmpty(List<String> list){
        return list.size()>=2? list.get(1):"";
    }


}
