/*
 * Cloud data holding one double, stored as v0 inside the value map.
 */
package org.calbeto.home.model;

import java.util.HashMap;
import java.util.Map;

import org.calbeto.home.utility.MapValueHelper;

public class DoubleCloudData extends CloudData {
    public double value;

    protected DoubleCloudData() {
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
        // Any Number is accepted and widened, so an Integer 21 reads as 21.0. A missing or
        // non-numeric v0 keeps the current value, and parsing still succeeds.
        if (map.get("v0") != null && Number.class.isInstance(map.get("v0"))) {
            this.value = ((Number) map.get("v0")).doubleValue();
        }

        return true;
    }
}
