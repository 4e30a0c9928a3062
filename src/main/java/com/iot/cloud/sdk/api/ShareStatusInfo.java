/*
 * Turns the sender and receiver share states of a device share into one display status. The
 * constructor checks whether the current SDK user is the sender to choose one of two tables, and
 * stores the result in mStatus; getStatus only reads it back. The parcel form writes all four
 * ints, so a copy keeps the computed status instead of recomputing it.
 */
package com.iot.cloud.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 用户和设备分享状态
 */
public class ShareStatusInfo implements Parcelable, Serializable {
    private final int fStatus;
    private final int tStatus;
    private int fUserId;

    /**
     * 设备使用状态
     */
    private int mStatus;


    public ShareStatusInfo(int fromId, int fromStatus, int toStatus) {
        fUserId = fromId;
        fStatus = fromStatus;
        tStatus = toStatus;
        formatStatus();
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Sender codes run from 1 to 4 and all need fStatus 1; receiver codes run from 21 to 24; every
     * other pair gives 25. For example, fromStatus 1 and toStatus 3 as sender give 3, while
     * fromStatus 2 and toStatus 2 as sender give 25, because the sender table only accepts fStatus
     * 1.
     */
    private void formatStatus() {
        if (isShareUser()) {
            if (fStatus == 1 && tStatus == 1) {
                //0	未发送共享 1 已发送共享 2 拒绝共享 3 同意共享 4 永久共享

                mStatus = 1;//分享者，未发起
            } else if (fStatus == 1 && tStatus == 2) {
                mStatus = 2;//分享者，被拒绝
            } else if (fStatus == 1 && tStatus == 3) {
                mStatus = 3;//分享者，已同意
            } else if (fStatus == 1 && tStatus == 4) {
                mStatus = 4;//分享者，永久分享
            } else {
                mStatus = 25;//默认未分享
            }
        } else {
            if ((fStatus == 1 || fStatus == 0) && tStatus == 1) {
                //0	未发送共享 1 已发送共享 2 拒绝共享 3 同意共享 4 永久共享

                mStatus = 21;//接收者，未处理
            } else if ((fStatus == 1 || fStatus == 0) && tStatus == 2) {
                mStatus = 22;//接收者，已拒绝
            } else if (fStatus == 2 && tStatus == 1) {
                mStatus = 23;//接收者，被取消分享,尚未处理
            } else if (fStatus == 2 && tStatus == 2) {
                mStatus = 24;//接收者，被取消分享,已拒绝分享
            } else {
                mStatus = 25;//默认未分享
            }
        }
    }

    /**
     * Compares with IotCloudSDK.getUserId on every call, so after a user switch it can disagree
     * with the mStatus fixed at construction.
     */
    public boolean isShareUser() {
        return fUserId == IotCloudSDK.getUserId();
    }

    public int getfStatus() {
        return fStatus;
    }

    public int gettStatus() {
        return tStatus;
    }

    /**
     * Reads in the same order that writeToParcel writes; changing one order without the other
     * mixes up the fields.
     */
    protected ShareStatusInfo(Parcel in) {
        fStatus = in.readInt();
        tStatus = in.readInt();
        fUserId = in.readInt();
        mStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fStatus);
        dest.writeInt(tStatus);
        dest.writeInt(fUserId);
        dest.writeInt(mStatus);
    }

    public static final Creator<ShareStatusInfo> CREATOR = new Creator<ShareStatusInfo>() {
        @Override
        public ShareStatusInfo createFromParcel(Parcel in) {
            return new ShareStatusInfo(in);
        }

        @Override
        public ShareStatusInfo[] newArray(int size) {
            return new ShareStatusInfo[size];
        }
    };

    private static final long serialVersionUID = 1854325528006363239L;

}
