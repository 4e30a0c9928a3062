/*
 * Holds a dp list of DataPointJson entries, each of which converts itself into a DataPoint with
 * toDataPoint.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.DataPoint;

import java.util.List;

public class ReportDPListJson {
	public List<DataPointJson> dp;

	public static class DataPointJson {
		public int id;
		public String name;
		public int type;
		public String key;
		public String value;
		public String unit;
		public int unitType;
		public int productId;
		public long updateTime;

		public int isdelete;

		public DataPoint toDataPoint() {
			DataPoint dp = new DataPoint();
			dp.id = this.id;
			// DataPoint.unit receives the integer unitType; the string unit field is not copied at
			// all.
			dp.unit = this.unitType;
			dp.updateTime = this.updateTime;
			dp.name = this.name;
			dp.value = this.value;
			dp.isdelete = this.isdelete;
			dp.type = this.type;
			dp.key = this.key;
			dp.productId = this.productId;
			return dp;
		}
	}
}
