/*
 * Cloud data holding one int, stored as v0 inside the value map.
 */
package org.calbeto.home.model;

import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.utility.MapValueHelper;

public class IntCloudData extends CloudData {
    public int value;

    protected IntCloudData() {
        this.value = 0;
    }

    @Override
    public Map toServerDic() {
        Map map = super.toServerDic();

        Map valueDic = new HashMap();
        // v0
        MapValueHelper.putValue(valueDic, "v0", this.value);

        // value
        MapValueHelper.putValue(map, "value", valueDic);

        return map;
    }

    @Override
    public boolean parseServerDic(Map map) {
        // Only an Integer v0 is read. A Double such as 1.0, or a Long, is ignored and the value is
        // left unchanged, yet parsing still succeeds.
        if (map.get("v0") != null && Integer.class.isInstance(map.get("v0"))) {
            this.value = (Integer) map.get("v0");
        }

        return true;
    }
}
