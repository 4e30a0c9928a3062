/*
 * An immutable host/port pair that Android can parcel. Instances are only made from a Parcel
 * through CREATOR, which reads the string and then the int. That order must match writeToParcel.
 */
package com.iot.cloud.sdk.udp.engine;

import android.os.Parcel;
import android.os.Parcelable;

public final class IpAndPort implements Parcelable {


    public final String ip;
    public final int port;

    @Override
    public boolean equals(Object obj) {
        // Equal only when the ports match and the ips are equal and non-null, so an instance with
        // a null ip is not equal even to itself.
        if(obj instanceof IpAndPort){
            IpAndPort real = (IpAndPort)obj;
            if(this.port == real.port){
                if(this.ip != null && this.ip.equals(real.ip)){
                    return true;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the ip hash and port, so equal objects hash alike.
        return this.ip.hashCode() * 37 + this.port;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ip);
        dest.writeInt(this.port);
    }

    private IpAndPort(Parcel in){
        this.ip = in.readString();
        this.port = in.readInt();
    }


    public static final Creator<IpAndPort> CREATOR = new Creator<IpAndPort>() {
        @Override
        public IpAndPort createFromParcel(Parcel source) {
            return new IpAndPort(source);
        }

        @Override
        public IpAndPort[] newArray(int size) {
            return new IpAndPort[size];
        }
    };


    @Override
    public String toString() {
        // Prints the ip and port joined by a colon.
        return String.format("%s:%d", ip,port);
    }
}
