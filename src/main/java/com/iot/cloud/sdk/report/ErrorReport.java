/*
 * Holds one error record for upload and builds its signed request JSON. Each record stamps its
 * creation time when constructed and carries a UUID, either random or supplied. Equality and
 * hashing use only that UUID, so two records match exactly when their UUIDs do, whatever their
 * other fields.
 */
package com.iot.cloud.sdk.report;

import android.os.Build;

import com.device.cloud.protocol.codec.AppSigner;
import com.iot.cloud.sdk.api.IotCloudSDK;
import com.iot.cloud.sdk.util.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 异常错误上报类
 * 
 */
public final class ErrorReport {
	
	public static final String model = Build.MODEL;
	public static final String sysVersion = Build.VERSION.RELEASE;
	/**
	 * One formatter instance is shared by every report for the createTime text.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public int userId;
	public String userToken;
	public String createTime;
	public String operation;
	public int errorNo;
	public int netStatus;
	public String uuid;

	public ErrorReport(int userId, String userToken, String uri, int errorNo, int netStatus) {
		this.userId = userId;
		this.userToken = userToken;
		this.operation = uri;
		this.errorNo = errorNo;
		this.netStatus = netStatus;
		uuid = UUID.randomUUID().toString();
		Date date = new Date();
		createTime = dateFormat.format(date);
	}
	
	/**
	 * Keeps the caller's uuid, so the new record equals any other record with that uuid;
	 * createTime is still the current time.
	 */
	public ErrorReport(int userId, String userToken, String uri, int errorNo, int netStatus,String uuid) {
		this.userId = userId;
		this.userToken = userToken;
		this.operation = uri;
		this.errorNo = errorNo;
		this.netStatus = netStatus;
		this.uuid = uuid;
		Date date = new Date();
		createTime = dateFormat.format(date);
	}

	public String buildParams() {
		// The signature covers the app id, the app token and a fresh millisecond timestamp, and
		// that same timestamp is sent as tt. It changes on every call and is unrelated to
		// createTime.
		String tt = String.valueOf(System.currentTimeMillis());
		String sign = AppSigner.getInstance().packageAppIdAndToken(
				IotCloudSDK.getAppId() + IotCloudSDK.getAppToken() + tt);
		return RequestBuilder.create().setUserInfo(userId, userToken).addData("createTime", createTime)
				.addData("operation", operation).addData("errorNo", Integer.valueOf(errorNo))
				.addData("sysType", Integer.valueOf(1)).addData("model", model).addData("sysversion", sysVersion)
				.addData("netStatus", Integer.valueOf(netStatus)).addRequestParam("appId", IotCloudSDK.getAppId())
				.addRequestParam("tt", tt).addRequestParam("sign", sign).toJson();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the uuid feeds the hash, matching equals, so records with the same uuid land in the
		// same hash bucket.
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ErrorReport other = (ErrorReport) obj;
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Error [userId=" + userId + ", userToken=" + userToken + ", createTime=" + createTime + ", operation="
				+ operation + ", errorNo=" + errorNo + ", netStatus=" + netStatus + ", uuid=" + uuid + "]";
	}

}
