/*
 * Holds LinkageData entries, each of which splits its condition and action strings with
 * TokenizerUtils.splitTrigger into the key, symbol and value parts of a Linkage.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.Linkage;
import com.iot.cloud.sdk.common.TokenizerUtils;

import java.util.List;

public class LinkageListJson {

	public List<LinkageData> list;

	public static class LinkageData {

		public int id;

		public String action;

		public String condition;

		public Linkage format() {
			Linkage l = new Linkage();
			// A null result leaves the three condition fields unset; a non-null result is read as
			// having at least three parts.
			String[] cone = TokenizerUtils.splitTrigger(condition);
			if (cone != null) {
				l.cKey = cone[0];
				l.cSymbol = cone[1];
				l.cValue = cone[2];
			}
			String[] acction = TokenizerUtils.splitTrigger(action);
			if (acction != null) {
				l.aKey = acction[0];
				l.aSymbol = acction[1];
				l.aValue = acction[2];
			}
			l.id = this.id;
			return l;
		}
	}

}
