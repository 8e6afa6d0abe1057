/*
 * Represents a device feed: its names, status, timestamps, a deleted flag, and the FeedItem
 * functions. parseServerDic fills an object from a map. updateFrom merges a newer Feed into an
 * existing one, so the FeedItem objects already held are updated in place through syncFunctions.
 * Both paths rebuild enabledFunctions as functions minus the items whose isDeleted is true. Bit 1
 * of flags holds the deleted state read by isRemovable.
 */
package org.calbeto.home.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.calbeto.home.utility.DeviceUtil;

public class Feed implements ServerItem {
    // bit 1: deleted
    int flags;

    public String deviceId;
    public String defaultName;
    public String name;

    public Date createdAt;
    public Date uploadedAt;

    public boolean online;
    public boolean paired;
    public boolean visible;

    public UserInfo fromUser;

    // ALL FUNCTIONS
    public List<FeedItem> functions;
    
    // ENABLED FUNCTIONS
    public List<FeedItem> enabledFunctions;
    
    public String title;
    public String type;
    public String subtype;
    

    /**
     * The defaults make a feed usable before any server data arrives: a newly generated deviceId,
     * empty names, the current time as createdAt, and visible set to true.
     */
    public Feed() {
        this.flags = 0;
        this.deviceId = DeviceUtil.newUuid();
        this.defaultName = "";
        this.name = "";

        this.createdAt = new Date();
        this.online = false;
        this.paired = false;
        this.visible = true;

        this.functions = new ArrayList<FeedItem>();

        // ENABLED FUNCTIONS
        this.enabledFunctions = new ArrayList<FeedItem>();

    }

    /**
     * Instances are created as SimpleFeedItem. The object is returned even when parsing fails, and
     * only a log entry marks the bad map.
     */
    public static Feed fromServerDic(Map dic) {
        Feed feed = new SimpleFeedItem();
        if (feed != null) {
            if (!feed.initWithServerDic(dic)) {
                Log.e("feed",
                        "Error!!! feedWithServerDic wrong.\n" + dic.toString());
            }
        } else {
            Log.e("feed",
                    "Error!!! feedWithServerDic wrong.\n" + dic.toString());
        }

        return feed;
    }

    /**
     * Linear search returning the first item whose non-null id equals functionId, or null if there
     * is none. Items with a null id never match.
     */
    public FeedItem findFunction(List<FeedItem> list, String functionId) {
        FeedItem result = null;
        for (int i = 0; i < list.size(); i++) {
            FeedItem item = list.get(i);
            if (item.id != null && item.id.equals(functionId)) {
                result = item;
                break;
            }
        }

        return result;
    }

    @Override
    public boolean isRemovable() {
        // True when bit 1 of flags is set, either by markDeleted or by the server's deleted field.
        return (this.flags & 1L) != 0;
    }

    public void markDeleted() {
        this.flags |= 1L;
    }

    public void markRestored() {
        // Clears only bit 1, keeping any other bits read from the flags key.
        this.flags &= ~1;
    }

    /**
     * Merges list into functions by id. Matching items keep their identity and copy the new data,
     * unmatched items are appended, and items absent from list are dropped. For example, with
     * functions A, B and list B2, C: B copies from B2, C is added, then A is removed, leaving B,
     * C. The i-- stops the loop from skipping the element that shifts into the removed slot.
     */
    public void syncFunctions(List<FeedItem> list) {
        List<FeedItem> funcList = new ArrayList<FeedItem>(this.functions);

        for (int i = 0; i < list.size(); i++) {
            FeedItem item = list.get(i);

            FeedItem exist = this.findFunction(funcList, item.id);
            if (exist != null) {
                exist.copyFrom(item);
            } else {
                funcList.add(item);
            }
        }

        for (int i = 0; i < funcList.size(); i++) {
            FeedItem item = funcList.get(i);

            if (this.findFunction(list, item.id) == null) {
                funcList.remove(item);
                i--;
            }
        }

        this.functions = new ArrayList<FeedItem>(funcList);
    }

    public void updateFrom(Feed feed) {
        // A null uploadedAt in the newer feed keeps the current value. Names, owner and online are
        // overwritten unconditionally.
        if (feed.uploadedAt != null) {
            this.uploadedAt = feed.uploadedAt;
        }
        this.syncFunctions(feed.functions);

        this.fromUser = feed.fromUser;
        this.defaultName = feed.defaultName;
        this.name = feed.name;

        this.online = feed.online;

        if (feed.isRemovable()) {
            this.markDeleted();
        } else {
            this.markRestored();
        }

        // ENABLED FUNCTIONS
        this.enabledFunctions = new ArrayList<FeedItem>(this.functions);
        // The copy starts equal to functions, and removals happen only at or above the current
        // index. Walking backwards therefore keeps i pointing at the same item in both lists.
        for (int i = this.functions.size() - 1; i >= 0; i--) {
            FeedItem fi = this.functions.get(i);
            if (fi.isDeleted()) {
                this.enabledFunctions.remove(i);
            }
        }
    }

    /**
     * Returns false only when id is missing or not a String. Other keys are optional, and a
     * missing one keeps the current field value. The exceptions are flags, functions and
     * enabledFunctions, which are always reset.
     */
    public boolean parseServerDic(Map dic) {
        // Id
        if (dic.get("id") != null && String.class.isInstance(dic.get("id"))) {
            this.deviceId = (String) dic.get("id");
        } else {
            return false;
        }

        // Paired
        if (dic.get("paired") != null
                && Integer.class.isInstance(dic.get("paired"))) {
            this.paired = (Integer) dic.get("paired") == 1 ? true : false;
        }
        // Online
        if (dic.get("online") != null
                && Integer.class.isInstance(dic.get("online"))) {
            this.online = (Integer) dic.get("online") == 1 ? true : false;
        }

        // Name
        if (dic.get("name") != null && String.class.isInstance(dic.get("name"))) {
            this.name = (String) dic.get("name");
        }

        // DefaultName
        if (dic.get("default_name") != null
                && String.class.isInstance(dic.get("default_name"))) {
            this.defaultName = (String) dic.get("default_name");
        }
        
        // type
        if (dic.get("type") != null
                && String.class.isInstance(dic.get("type"))) {
            this.type = (String) dic.get("type");
        }
        
        // subtype
        if (dic.get("subtype") != null
                && String.class.isInstance(dic.get("subtype"))) {
            this.subtype = (String) dic.get("subtype");
        }

        // CreatedAt
        if (dic.get("created_at") != null
                && Number.class.isInstance(dic.get("created_at"))) {
            // Timestamps are seconds and may be fractional: 1700000000.5 becomes 1700000000500
            // milliseconds.
            this.createdAt = new Date(
                    (long) (((Number) dic.get("created_at"))
                            .doubleValue() * 1000.0));
        }

        // uploaded_at
        if (dic.get("uploaded_at") != null
                && Number.class.isInstance(dic.get("uploaded_at"))) {
            this.uploadedAt = new Date(
                    (long) (((Number) dic.get("uploaded_at"))
                            .doubleValue() * 1000.0));
        }

        // Flags
        if (dic.get("kFeedBaseFlagKey") != null
                && Number.class.isInstance(dic.get("kFeedBaseFlagKey"))) {
            // flags is replaced from the map, or cleared to 0, before deleted is applied, so the
            // deleted key decides bit 1.
            this.flags = ((Number) dic.get("kFeedBaseFlagKey"))
                    .intValue();
        } else {
            this.flags = 0;
        }

        if (dic.get("deleted") != null
                && Number.class.isInstance(dic.get("deleted"))) {
            if (((Number) dic.get("deleted")).intValue() != 0) {
                this.markDeleted();
            } else {
                this.markRestored();
            }
        }

        // from user
        if (dic.get("from_user") != null
                && Map.class.isInstance(dic.get("from_user"))) {
            this.fromUser = new UserInfo();
            this.fromUser.loadFromMap((Map) dic.get("from_user"));
        }

        // Functions
        this.functions = new ArrayList<FeedItem>();
        this.enabledFunctions = new ArrayList<FeedItem>();
        Object functionList = dic.get("functions");
        // Entries that are not maps are skipped, as are entries that FeedItem.fromServerDic turns
        // into null. enabledFunctions holds the same objects as functions, minus the deleted ones.
        if (functionList != null && List.class.isInstance(functionList)) {
            for (int i = 0; i < ((List) functionList).size(); i++) {
                if (Map.class.isInstance(((List) functionList).get(i))) {
                    FeedItem fi = FeedItem.fromServerDic((Map) ((List) functionList)
                            .get(i));
                    if (fi != null) {
                        this.functions.add(fi);
                        // ENABLED FUNCTIONS
                        if (!fi.isDeleted()) {
                            this.enabledFunctions.add(fi);
                        }
                    }
                }
            }
        }

        return true;
    }

    @Override
    public String getId() {
        return this.deviceId;
    }

    public boolean initWithServerDic(Map map) {
        return this.parseServerDic(map);
    }
}
