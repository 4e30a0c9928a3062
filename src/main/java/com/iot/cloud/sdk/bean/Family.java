/*
 * Holds one family record (id, name, image, flag, default marker and owning user id) that is
 * passed between components as a Parcel or by serialization. Equality and hashing use fId alone,
 * so a set or map keeps one Family per id even when names or images differ.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Family implements Parcelable, Serializable {

    /**
     * 家庭id
     */
    public int fId;
    /**
     * 家庭名称
     */
    public String familyName;
    /**
     * 家庭图标
     */
    public String familyImage;
    /**
     * 标示位
     */
    public int flag;
    /**
     * 是否为默认项
     */
    public int isDefault;
    /**
     * 用户ID
     */
    public int fUserId;

    public Family() {
    }

    /**
     * Reads the six fields in the order writeToParcel writes them; both must change together.
     */
    protected Family(Parcel in) {
        fId = in.readInt();
        familyName = in.readString();
        familyImage = in.readString();
        flag = in.readInt();
        isDefault = in.readInt();
        fUserId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fId);
        dest.writeString(familyName);
        dest.writeString(familyImage);
        dest.writeInt(flag);
        dest.writeInt(isDefault);
        dest.writeInt(fUserId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object pObj) {
        if (this == pObj) {
            return true;
        }
        if (pObj == null || getClass() != pObj.getClass()) {
            return false;
        }

        Family family = (Family) pObj;

        // Two records with the same fId are equal whatever their other fields, e.g. an edited copy
        // equals the stale one, so replacing an entry in a HashSet needs remove then add.
        return this.fId == family.fId;
    }

    @Override
    public int hashCode() {
        // Returns fId itself, consistent with equals.
        return this.fId;
    }

    @Override
    public String toString() {
        return "Family{" +
                "fId=" + fId +
                ", familyName='" + familyName + '\'' +
                ", familyImage='" + familyImage + '\'' +
                ", flag=" + flag +
                ", isDefault=" + isDefault +
                ", fUserId=" + fUserId +
                '}';
    }

    private static final long serialVersionUID = 1480127692045713113L;

    public static final Creator<Family> CREATOR = new Creator<Family>() {
        @Override
        public Family createFromParcel(Parcel in) {
            return new Family(in);
        }

        @Override
        public Family[] newArray(int size) {
            return new Family[size];
        }
    };
}
