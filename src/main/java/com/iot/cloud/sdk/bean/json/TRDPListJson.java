/*
 * Holds the condition and action lists of a linkage rule as read from JSON. Each TRDP entry is
 * turned into a RuleDataPoint by format, and isValid checks the fields that format reads.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.RuleDataPoint;
import com.iot.cloud.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TRDPListJson {
    public List<TRDP> condition;
    public List<TRDP> action;

    public static class TRDP {
        public int id;//item id
        public String name;//name alias
        public String key;//point key
        public List<String> symbol;//symbol
        public List<String> value;//value (eg:100:开启)

        public RuleDataPoint format() {
            RuleDataPoint point = new RuleDataPoint();

            // Only a single "=" symbol produces a valueList. Each value "id:text" is split at ':',
            // so "1:on" gives id 1 and value "on". Any other symbol leaves valueList unset and
            // ignores value.
            if (symbol.size() == 1 && "=".equals(symbol.get(0))) {
                point.valueList = new ArrayList<>(value.size());
                for (String v : value) {
                    String[] values = v.split(":");
                    RuleDataPoint.KeyValue kv = new RuleDataPoint.KeyValue();
                    // A value with no ':' or with a non-numeric id throws here, and any text after
                    // a second ':' is dropped.
                    kv.id = Integer.parseInt(values[0]);
                    kv.value = values[1];
                    point.valueList.add(kv);
                }
            }

            point.id = id;
            // The point gets the same symbol list object, not a copy.
            point.symbol = symbol;
            point.name = name;
            point.key = key;

            return point;
        }

        /**
         * Requires a non-empty symbol list and key; value is not checked, so format can still
         * throw on a bad value.
         */
        public boolean isValid() {
            if (symbol == null || symbol.size() == 0 || StringUtils.isEmpty(key)) {
                return false;
            }
            return true;
        }
    }

}
