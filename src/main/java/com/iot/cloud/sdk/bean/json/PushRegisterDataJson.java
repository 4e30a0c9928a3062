/*
 * Wraps an appid and a token in a nested Req, which the constructor builds and assigns.
 */
package com.iot.cloud.sdk.bean.json;

public class PushRegisterDataJson {
	public static class Req {
		public String appid;
		public String token;
	}

	public Req req;

	public PushRegisterDataJson(String appid, String token) {
		Req req = new Req();
		req.appid = appid;
		req.token = token;
		this.req = req;
	}

}
