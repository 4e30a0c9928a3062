/*
 * Describes a room and parcels it as two ints, four strings, then two ints. A room is identified
 * only by its id: equals and hashCode ignore name, type, floor, image and the default flag. Two
 * Room objects with the same id count as one in sets and maps even if every other field differs.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Room implements Parcelable, Serializable {
    private static final long serialVersionUID = 6898381023097593212L;
    /**
     * 房间iD
     */
    public int id;
    /**
     * 家庭Id
     */
    public int pid;
    /**
     * 房间名称
     */
    public String name;
    /**
     * 房间类型
     */
    public String roomType;
    /**
     * 楼层
     */
    public String roomFloor;
    /**
     * 房间图标
     */
    public String roomImage;
    public int fId;
    /**
     * 是否默认房间
     */
    public int isDefault;

    /**
     * Leaves every field at its default: 0 for ints and null for strings.
     */
    public Room() {
    }

    /**
     * Reads id, pid, name, roomType, roomFloor, roomImage, fId, isDefault. Any change to
     * writeToParcel must keep this exact order.
     */
    protected Room(Parcel in) {
        id = in.readInt();
        pid = in.readInt();
        name = in.readString();
        roomType = in.readString();
        roomFloor = in.readString();
        roomImage = in.readString();
        fId = in.readInt();
        isDefault = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(pid);
        dest.writeString(name);
        dest.writeString(roomType);
        dest.writeString(roomFloor);
        dest.writeString(roomImage);
        dest.writeInt(fId);
        dest.writeInt(isDefault);
    }

    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel in) {
            return new Room(in);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };

    /**
     * Two rooms are equal when their ids match, even if their names differ. The class check keeps
     * subclasses out.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Room room = (Room) o;

        return id == room.id;

    }

    /**
     * The id doubles as the hash code, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "Room{" +
                "id=" + id +
                ", pid=" + pid +
                ", name='" + name + '\'' +
                ", roomType='" + roomType + '\'' +
                ", roomFloor='" + roomFloor + '\'' +
                ", roomImage='" + roomImage + '\'' +
                ", fId=" + fId +
                ", isDefault=" + isDefault +
                '}';
    }
}
