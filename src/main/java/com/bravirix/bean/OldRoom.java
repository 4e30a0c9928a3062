/*
 * Room record that travels between Android components as a Parcelable and can also go through Java
 * serialization. writeToParcel and the Parcel constructor handle the same six fields in the same
 * order, and CREATOR rebuilds rooms through that constructor.
 */
package com.bravirix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @class OldRoom
 * @popedom 房间对象
 */

public class OldRoom implements Parcelable, Serializable {

    public int roomId;
    public String roomName;
    public int parentId;
    public String roomType;
    public String roomFloor;
    public String description;
    /**
     * Kept fixed so rooms serialized earlier still deserialize; changing it makes them unreadable.
     */
    private static final long serialVersionUID = -4353730843689098430L;

    /**
     * Android looks this field up by name to rebuild rooms from a Parcel; both callbacks just
     * delegate to the helper methods above them.
     */
    public static final Creator<OldRoom> CREATOR = new Creator<OldRoom>() {
        public OldRoom parseRoom(Parcel parcel) {
            return new OldRoom(parcel);
        }

        public OldRoom[] createRoomArray(int parcelSize) {
            return new OldRoom[parcelSize];
        }

        @Override
        public OldRoom createFromParcel(Parcel source) {
            return parseRoom(source);
        }

        @Override
        public OldRoom[] newArray(int size) {
            return createRoomArray(size);
        }
    };

    public OldRoom() {
    }

    /**
     * Reads two ints and then four strings, mirroring writeToParcel exactly; changing the order in
     * one place without the other shifts every later field.
     */
    protected OldRoom(Parcel in) {
        this.roomId = in.readInt();
        this.parentId = in.readInt();
        this.roomName = in.readString();
        this.roomType = in.readString();
        this.roomFloor = in.readString();
        this.description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.roomId);
        dest.writeInt(this.parentId);
        dest.writeString(this.roomName);
        dest.writeString(this.roomType);
        dest.writeString(this.roomFloor);
        dest.writeString(this.description);
    }

    @Override
    public String toString() {
        // The description field is left out of this text.
        return "OldRoom{" +
                "id=" + roomId +
                ", pid=" + parentId +
                ", name='" + roomName + '\'' +
                ", roomType='" + roomType + '\'' +
                ", roomFllor='" + roomFloor + '\'' +
                '}';
    }

}
