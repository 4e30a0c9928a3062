/*
 * Wraps a list of Room objects in one public field named roominfo.
 */
package com.iot.cloud.sdk.bean.json;

import com.iot.cloud.sdk.bean.Room;

import java.util.List;

public class RoomListJson {
	public List<Room> roominfo;
}
