/*
 * Holds one camera channel's whistle switch and passes it between Android components as a
 * Parcelable. writeToParcel writes the serial, channel number and status, and the Parcel
 * constructor reads them back in that same order.
 */
package com.videogo.pre.model.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通道 (摄像机) 啸叫开关: status 1 开 0 关.
 */
public class ChannelWhistle implements Parcelable {
    private String deviceSerial;
    private int channelNo;
    private int status;

    public ChannelWhistle() {
    }

    /**
     * The reads must follow writeToParcel's order exactly; reordering either side silently hands
     * fields each other's values.
     */
    protected ChannelWhistle(Parcel in) {
        deviceSerial = in.readString();
        channelNo = in.readInt();
        status = in.readInt();
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status is the only mutable field; serial and channel are fixed once the object is built or
     * unparceled.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeInt(channelNo);
        dest.writeInt(status);
    }

    /**
     * Android finds this CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ChannelWhistle> CREATOR = new Creator<ChannelWhistle>() {
        @Override
        public ChannelWhistle createFromParcel(Parcel in) {
            return new ChannelWhistle(in);
        }

        @Override
        public ChannelWhistle[] newArray(int size) {
            return new ChannelWhistle[size];
        }
    };
}
