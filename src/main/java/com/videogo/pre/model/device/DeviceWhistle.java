/*
 * Holds a device's whistle settings (switch, duration and volume) and passes them between Android
 * components as a Parcelable. writeToParcel writes the serial, status, duration and volume, and
 * the Parcel constructor reads them back in that same order. Every field has a setter, so a screen
 * can edit a copy and send it on.
 */
package com.videogo.pre.model.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 设备啸叫 (警笛) 设置: status 1 开 0 关, duration 持续时间 (秒), volume 音量.
 */
public class DeviceWhistle implements Parcelable {
    /**
     * The serial is settable here, unlike in ChannelWhistle, so an instance can be built empty and
     * then attached to a device.
     */
    private String deviceSerial;
    private int status;
    private int duration;
    private int volume;

    public DeviceWhistle() {
    }

    /**
     * Reads must follow writeToParcel's order; swapping two int reads would exchange duration and
     * volume with no error.
     */
    protected DeviceWhistle(Parcel in) {
        deviceSerial = in.readString();
        status = in.readInt();
        duration = in.readInt();
        volume = in.readInt();
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceSerial);
        dest.writeInt(status);
        dest.writeInt(duration);
        dest.writeInt(volume);
    }

    /**
     * Android finds this CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<DeviceWhistle> CREATOR = new Creator<DeviceWhistle>() {
        @Override
        public DeviceWhistle createFromParcel(Parcel in) {
            return new DeviceWhistle(in);
        }

        @Override
        public DeviceWhistle[] newArray(int size) {
            return new DeviceWhistle[size];
        }
    };
}
