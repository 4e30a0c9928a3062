/*
 * Wraps a list of MessageData objects in one public field named data.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.MessageData;

import java.util.List;

public class MQTTDPListJson {
    /**
     * 数据点状态
     */
	public List<MessageData> data;

}
