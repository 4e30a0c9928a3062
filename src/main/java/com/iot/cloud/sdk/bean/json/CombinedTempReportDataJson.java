/*
 * Holds two lists, data and total, whose element types each carry the string fields k and tv.
 */
package com.iot.cloud.sdk.bean.json;

import java.util.List;

public class CombinedTempReportDataJson {
	public List<PotReportDataItemJson> data;
	public List<PotReportDataTVJson> total;

	/**
	 * key,tv
	 */
	public static class PotReportDataItemJson {
		public String k;
		public String tv;
	}

	/**
	 * tv,k
	 */
	public static class PotReportDataTVJson {
		/**
		 * Has the same fields as PotReportDataItemJson but is a separate type.
		 */
		public String k;
		public String tv;
	}

}
