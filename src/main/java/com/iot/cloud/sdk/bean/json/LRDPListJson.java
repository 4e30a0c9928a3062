/*
 * Holds condition and action lists of LRDP entries. Each entry can check itself with isValid and
 * turn itself into a RuleDataPoint with format, which parses enumerated values only when "=" is
 * the sole symbol.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.RuleDataPoint;
import com.iot.cloud.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LRDPListJson {
	public List<LRDP> condition;
	public List<LRDP> action;

	public static class LRDP {
		public int id;
		public List<String> symbol;
		public String key;
		public String name;
		public List<String> value;

		/**
		 * Copies id, symbol, name and key into the result; valueList is filled only in the
		 * single-"=" case and is otherwise left untouched. symbol must be non-null here, and in
		 * the "=" case value must be non-null too.
		 */
		public RuleDataPoint format() {
			RuleDataPoint rdp = new RuleDataPoint();
			// 仅有 "=" 时，value 为 "id:值" 形式的枚举列表
			if (this.symbol.size() == 1 && "=".equals(symbol.get(0))) {
				rdp.valueList = new ArrayList<RuleDataPoint.KeyValue>(this.value.size());
				for (String v : value) {
					String[] vv = null;
					try {
						vv = v.split(":");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (vv != null) {
						try {
							RuleDataPoint.KeyValue nv = new RuleDataPoint.KeyValue();
							// For "3:On" this gives id 3 and value "On"; an entry with no colon or
							// a non-numeric id throws, is logged and skipped, and any parts after
							// a second colon are ignored.
							nv.id = Integer.parseInt(vv[0]);
							nv.value = vv[1];
							rdp.valueList.add(nv);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			rdp.id = this.id;
			rdp.symbol = this.symbol;
			rdp.name = this.name;
			rdp.key = this.key;
			return rdp;
		}

		/**
		 * False when symbol is null or empty or key is empty; name and value are not checked.
		 */
		public boolean isValid() {
			return symbol == null || symbol.size() == 0||StringUtils.isEmpty(key)? false : true;
		}

	}

}
