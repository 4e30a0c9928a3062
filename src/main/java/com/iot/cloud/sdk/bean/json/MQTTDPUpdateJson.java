/*
 * Groups a list of MessageData.SendMessageData with the strings subid and iot_id.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.MessageData;

import java.util.List;

public class MQTTDPUpdateJson {

	public List<MessageData.SendMessageData> data;
	
	/**
	 * 子器件ID
	 */
	public String subid;
	
	/**
	 * 设备ID
	 */
	public String iot_id;

	}
