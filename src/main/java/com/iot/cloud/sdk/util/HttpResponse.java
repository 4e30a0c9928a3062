/*
 * Holds a server reply: a Res with a numeric error code and message, plus the payload kept as a
 * raw string. Both classes implement Parcelable so a reply can be passed between Android
 * components. Each writes its fields in a fixed order that its Parcel constructor reads back in
 * the same order.
 */
package com.iot.cloud.sdk.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Http请求返回的json数据，此处仅仅措列基类
 */
@Deprecated
public class HttpResponse implements Parcelable {
    public Res res;
    public String data;



    /**
     * Only errno 100 counts as success. res is never null after the no-arg constructor, but it can
     * be null if a null res was parceled.
     */
    public boolean isSuccess(){
        return res.errno == 100;

    }
    public HttpResponse() {
        res = new Res();
    }

    /**
     * Reads res then data, matching the order in writeToParcel. Res's class loader is passed so
     * the nested object can be rebuilt.
     */
    protected HttpResponse(Parcel in) {
        res = in.readParcelable(Res.class.getClassLoader());
        data = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(res, flags);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<HttpResponse> CREATOR = new Creator<HttpResponse>() {
        @Override
        public HttpResponse createFromParcel(Parcel in) {
            return new HttpResponse(in);
        }

        @Override
        public HttpResponse[] newArray(int size) {
            return new HttpResponse[size];
        }
    };

    /**
     * errno starts at 0 and errmsg at null until a parser or parcel fills them.
     */
    public static class Res implements Parcelable {

        public int errno;
        public String errmsg;

        public Res() {

        }

        protected Res(Parcel in) {
            errno = in.readInt();
            errmsg = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(errno);
            dest.writeString(errmsg);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Res> CREATOR = new Creator<Res>() {
            @Override
            public Res createFromParcel(Parcel in) {
                return new Res(in);
            }

            @Override
            public Res[] newArray(int size) {
                return new Res[size];
            }
        };
    }
}
