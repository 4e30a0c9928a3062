/*
 * Builds a request from caller values: the constructor packs phone_id, token, iot_id and subid
 * into a nested Req and keeps the data list beside it.
 */
package com.iot.cloud.sdk.bean.json;

import com.google.gson.annotations.Expose;
import com.iot.cloud.sdk.bean.MessageData;

import java.util.List;

public class MQTTRequestDPListJson {
	public MQTTRequestDPListJson(String phone_id, String token, String iot_id, List<MessageData.SendMessageData> data,
			String subid) {
		Req req = new Req();
		req.phone_id = phone_id;
		req.token = token;
		req.iot_id = iot_id;
		req.subid = subid;
		this.req = req;
		this.data = data;
	}

	public static class Req {
		@Expose
		public String phone_id;

		@Expose
		public String token;

		@Expose
		public String iot_id;

		@Expose
		public String subid;
	}

	@Expose
	public Req req;
	@Expose
	public List<MessageData.SendMessageData> data;
}
