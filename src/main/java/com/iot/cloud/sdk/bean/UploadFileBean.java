/*
 * Maps the upload reply: a numeric code, a message, and a list of saved files, each with a save
 * path and an old name. Both classes are Parcelable only, not Serializable. Each Parcel
 * constructor reads fields in the order its writeToParcel writes them.
 */
package com.iot.cloud.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UploadFileBean implements Parcelable{
    public int code;
    public String message;
    /**
     * Stays null when the reply has no data entry; UploadFile's joining loop then fails and
     * reports an error.
     */
    public ArrayList<UrlFile> data;

    public UploadFileBean() {

    }

    protected UploadFileBean(Parcel in) {
        code = in.readInt();
        message = in.readString();
        // Rebuilds the list with the nested class's CREATOR; a null list written by writeTypedList
        // comes back as null.
        data = in.createTypedArrayList(UrlFile.CREATOR);
    }

    public static final Creator<UploadFileBean> CREATOR = new Creator<UploadFileBean>() {
        @Override
        public UploadFileBean createFromParcel(Parcel in) {
            return new UploadFileBean(in);
        }

        @Override
        public UploadFileBean[] newArray(int size) {
            return new UploadFileBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(code);
        parcel.writeString(message);
        parcel.writeTypedList(data);
    }

    @Override
    public String toString() {
        return "UploadFileBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One saved-file entry; UploadFile reads only savePath from it.
     */
    public static class UrlFile implements Parcelable {
        public String savePath;
        public String oldname;

        public UrlFile() {

        }

        /**
         * Reads savePath then oldname, the same order writeToParcel uses.
         */
        protected UrlFile(Parcel in) {
            savePath = in.readString();
            oldname = in.readString();
        }

        public static final Creator<UrlFile> CREATOR = new Creator<UrlFile>() {
            @Override
            public UrlFile createFromParcel(Parcel in) {
                return new UrlFile(in);
            }

            @Override
            public UrlFile[] newArray(int size) {
                return new UrlFile[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(savePath);
            parcel.writeString(oldname);
        }
    }

}
