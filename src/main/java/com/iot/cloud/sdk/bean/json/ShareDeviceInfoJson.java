/*
 * Holds shareSingle entries whose format method builds a DeviceShareInfo. It packs tid, fstatus
 * and status into a ShareStatusInfo and copies the remaining fields across.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.api.ShareStatusInfo;
import com.iot.cloud.sdk.bean.DeviceShareInfo;

import java.util.List;

public class ShareDeviceInfoJson {

	public static class ShareSingleInfo {
		public String sharedUserName;
		public String headimag;
		public int status;
		public long time;
		public int tid;
		public int fstatus;

		public DeviceShareInfo format() {
			DeviceShareInfo shareInfo = new DeviceShareInfo();
			// The arguments go in the order tid, fstatus, status; status and fstatus reach
			// DeviceShareInfo only through statusInfo, while tid is also copied on its own.
			ShareStatusInfo statusInfo = new ShareStatusInfo(tid, fstatus, status);
			shareInfo.statusInfo = statusInfo;
			shareInfo.headimag = this.headimag;
			shareInfo.sharedUserName = this.sharedUserName;
			shareInfo.tid = this.tid;
			shareInfo.time = this.time;
			return shareInfo;
		}
	}

	public List<ShareSingleInfo> shareSingle;
}
