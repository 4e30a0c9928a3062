package com.iot.cloud.sdk.bean.json;

import java.util.List;

public class ShareMessageInfoJson {

	/**
	 * One share message; the f fields describe the sharer and the t fields the recipient.
	 */
	public static class ShareMesageJson {
		
		/**
		 * 主键，无需处理
		 */
		public int id;
		/**
		 * 分享者用户id
		 */
		public int fid;
		/**
		 * 分享者邮箱
		 */
		public String fEmail;
		/**
		 * 分享者电话
		 */
		public String fTel;
		/**
		 * 分享者名称
		 */
		public String fName;
		/**
		 * 分享者状态
		 */
		public int fstatus; //0-取消分享，1-请求分享或分享
		/**
		 * 被分享者用户ID
		 */
		public int tid;
		/**
		 * 被分享者邮箱
		 */
		public String tEmail;
		/**
		 * 被分享者电话号码
		 */
		public String tTel;
		/**
		 * 被分享者姓名
		 */
		public String tName;
		/**
		 * 被分享者状态
		 */
		public int tstatus;
		/**
		 * 设备/家庭分享
		 */
		public int shareType; //4-设备分享 5-家庭分享
		/**
		 * 产品ID
		 */
		public int productId;
		/**
		 * 具体被分享产品的标识，shareType为房间分享时以{rXfX}表示，
		 */
		public String iotid;
		/**
		 * 时间
		 */
		public long time;
		/**
		 * 分享产品昵称或房间名称
		 */
		public String deviceName;
	}

	/**
	 * Messages arrive under the key message; null when the key is absent.
	 */
	public List<ShareMesageJson> message;
}
