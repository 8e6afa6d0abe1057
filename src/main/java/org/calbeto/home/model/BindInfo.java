/*
 * Turns a server map describing one bound device node into public fields, and turns the fields
 * back into a map. fromServerDic creates an instance and runs parseServerDic. That copies the ids
 * and flags and the appui lists, then evaluates each list item's show_in expression with JEXL
 * against nodeFlag to choose matchedItem. It also converts each cloud_datas entry through
 * CloudData.fromServerDic. toServerDic rebuilds the same nested layout and hands each cloud data
 * entry to its own toServerDic. matchedItem is derived data: it is set only by parseServerDic and
 * is never written back.
 */
package org.calbeto.home.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.jexl3.JexlBuilder;
import org.apache.commons.jexl3.JexlContext;
import org.apache.commons.jexl3.JexlEngine;
import org.apache.commons.jexl3.JexlExpression;
import org.apache.commons.jexl3.MapContext;
import org.calbeto.home.utility.MapValueHelper;

public class BindInfo implements Serializable, ServerItem {
    /**
     * 绑定的编号ID
     */
    public String bindId;

    /**
     * 绑定的设备节点ID
     */
    public String nodeId;

    /**
     * 绑定的设备节点名
     */
    public String name;

    /**
     * 绑定的设备是否仍然连接在线 {@code true} or {@code false}.
     */
    public boolean online;

    /**
     * 设备节点标识。
     */
    public int nodeFlag;

    /**
     * 节点在移动APP上的显示列表
     */
    public List<Map> listItems;

    /**
     * 节点图形化界面的控件标签tab
     */
    public List<Map> tabs;

    /**
     * 节点的云数据，使用[String]做键存在字典里，方便查找
     */
    public Map<String, CloudData> cloudDatas = new HashMap<String, CloudData>();

    /**
     * 满足条件的匹配显示列表
     */
    public Map matchedItem;

    /**
     * Returns the new instance even when parsing fails, and only logs the failing map. Callers can
     * therefore receive a partly filled object, for example one whose bindId is null because
     * bind_id was missing.
     */
    public static BindInfo fromServerDic(Map dic) {
        BindInfo bindInfo = new BindInfo();
        if (bindInfo != null) {
            if (!bindInfo.initWithServerDic(dic)) {
                Log.e("BindInfo", "Error!!! bindWithServerDic wrong.\n"
                        + dic.toString());
            }
        } else {
            Log.e("BindInfo", "Error!!! bindWithServerDic wrong.\n"
                    + dic.toString());
        }

        return bindInfo;
    }

    /**
     * online is sent as 1 or 0, and listItems and tabs are nested under "appui".
     */
    public Map toServerDic() {
        Map map = new HashMap();
        // id
        MapValueHelper.putValue(map, "bind_id", this.bindId);
        // name
        MapValueHelper.putValue(map, "name", this.name);
        // node id
        MapValueHelper.putValue(map, "node_id", this.nodeId);
        // online
        MapValueHelper.putValue(map, "online", this.online ? 1 : 0);
        // nodeFlag
        MapValueHelper.putValue(map, "node_flag", this.nodeFlag);

        Map appUi = new HashMap();
        // listItems
        MapValueHelper.putValue(appUi, "list_items", this.listItems);
        // tabs
        MapValueHelper.putValue(appUi, "tabs", this.tabs);
        // appUi
        MapValueHelper.putValue(map, "appui", appUi);

        // parseServerDic stores null for an entry it cannot convert. Such a key is written back as
        // an empty map, so the key still survives the round trip.
        Map cloudDatas = new HashMap();
        // cloud datas
        for (String key : this.cloudDatas.keySet()) {
            cloudDatas.put(key, this.cloudDatas.get(key) != null ? this.cloudDatas.get(key)
                    .toServerDic() : new HashMap());
        }
        MapValueHelper.putValue(map, "cloud_datas", cloudDatas);

        return map;
    }

    /**
     * Returns false only when bind_id is absent or not a String, and does so before touching any
     * other field. Otherwise it returns true even when node_id, appui or cloud_datas are missing.
     * In that case nodeId is left unchanged, and the lists and maps fall back to empty ones.
     */
    public boolean parseServerDic(Map dic) {
        // Bind Id
        if (dic.get("bind_id") != null
                && String.class.isInstance(dic.get("bind_id"))) {
            this.bindId = (String) dic.get("bind_id");
        } else {
            return false;
        }

        // Node Id
        if (dic.get("bind_id") != null
                && String.class.isInstance(dic.get("bind_id"))
                && dic.get("node_id") != null
                && String.class.isInstance(dic.get("node_id"))) {
            this.nodeId = (String) dic.get("node_id");
            // Name
            this.name = (String) dic.get("name");
            // Online
            if (dic.get("online") != null
                    && Integer.class.isInstance(dic.get("online"))) {
                // Only an Integer 1 means online, and any other Integer gives false. A missing or
                // non-Integer value keeps the current field value.
                this.online = (Integer) dic.get("online") == 1 ? true : false;
            }

            // NodeFlag
            if (dic.get("node_flag") != null
                    && Integer.class.isInstance(dic.get("node_flag"))) {
                this.nodeFlag = (Integer) dic.get("node_flag");
            } else {
                this.nodeFlag = 0;
            }
        }

        // ListItems & Tabs
        matchedItem = new HashMap();
        // matchedItem, listItems and tabs are reset on every parse, so a map without appui gives
        // empty collections instead of values from an earlier parse. matchedItem stays an empty
        // map when no item qualifies.
        listItems = new ArrayList<Map>();
        tabs = new ArrayList<Map>();
        if (dic.get("appui") != null
                && Map.class.isInstance(dic.get("appui"))) {
            Map appui = (Map) dic.get("appui");

            // ListItems
            if (appui.get("list_items") != null
                    && List.class.isInstance(appui.get("list_items"))) {
                this.listItems = (List<Map>) appui.get("list_items");

                // 判断显示条件
                for (int i=0; i< this.listItems.size();i++) {
                    String showIn = (String) this.listItems.get(i).get("show_in");
                    JexlEngine jexl = new JexlBuilder().create();
                    boolean show = false;
                    // A failure to create or evaluate the expression hides the item instead of
                    // aborting the parse. A result that is not a Boolean, such as a number, also
                    // hides it.
                    try {
                        JexlExpression expression = jexl.createExpression(showIn);
                        JexlContext context = new MapContext();
                        context.set("node_flag", this.nodeFlag);
                        Object result = expression.evaluate(context);
                        if (result instanceof Boolean) {
                            show =  (Boolean) result ;
                        }
                    } catch (Throwable e) {
                        show = false;
                    }

                    if (show) {
                        this.matchedItem = this.listItems.get(i);
                        break;
                    }
                }
            }

            // Tabs
            if (appui.get("tabs") != null
                    && List.class.isInstance(appui.get("tabs"))) {
                this.tabs = (List<Map>) appui.get("tabs");
            }
        }

        // Cloud Data
        this.cloudDatas = new HashMap<String, CloudData>();
        if (dic.get("cloud_datas") != null
                && Map.class.isInstance(dic.get("cloud_datas"))) {
            Map datas = (Map) dic.get("cloud_datas");

            // Each converted entry is stored under its original key, including a null result when
            // CloudData.fromServerDic rejects the entry.
            for (String key : (Set<String>) datas.keySet()) {
                CloudData data = CloudData.fromServerDic((Map) datas.get(key));
                this.cloudDatas.put(key, data);
            }
        }
        return true;
    }

    @Override
    public String getId() {
        return this.bindId;
    }

    /**
     * Entry point used by fromServerDic; it simply runs parseServerDic.
     */
    public boolean initWithServerDic(Map map) {
        return this.parseServerDic(map);
    }

    @Override
    public boolean isRemovable() {
        return false;
    }
}
