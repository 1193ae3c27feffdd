/*
 * Holds one detector attached to a device so that it can travel in an Intent or Bundle.
 * writeToParcel and the Parcel constructor must keep the same order: four strings, then three ints
 * for the mode flags. Android rebuilds the object through CREATOR.
 */
package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子设备(探测器)信息
 */
public class PeripheralInfo implements Parcelable {
    /** 探测器序列号 */
    public String serial;
    /** 所关联的设备序列号 */
    public String deviceSerial;
    /** 探测器类型, see DetectorType */
    public String type;
    /** 探测器名称 */
    public String name;
    /** 在家, 外出, 睡眠模式是否布防 */
    public boolean homeModeEnabled;
    public boolean outdoorModeEnabled;
    public boolean sleepModeEnabled;

    public PeripheralInfo() {
    }

    /**
     * Reads in exactly the order that writeToParcel writes; adding a field means adding it at the
     * same place in both methods.
     */
    protected PeripheralInfo(Parcel in) {
        serial = in.readString();
        deviceSerial = in.readString();
        type = in.readString();
        name = in.readString();
        // Booleans travel as ints; only 1 reads back as true, so any other value gives false.
        homeModeEnabled = in.readInt() == 1;
        outdoorModeEnabled = in.readInt() == 1;
        sleepModeEnabled = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serial);
        dest.writeString(deviceSerial);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeInt(homeModeEnabled ? 1 : 0);
        dest.writeInt(outdoorModeEnabled ? 1 : 0);
        dest.writeInt(sleepModeEnabled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by its name when unparcelling; newArray supplies
     * typed arrays, for example when it reads a list of these.
     */
    public static final Creator<PeripheralInfo> CREATOR = new Creator<PeripheralInfo>() {
        @Override
        public PeripheralInfo createFromParcel(Parcel in) {
            return new PeripheralInfo(in);
        }

        @Override
        public PeripheralInfo[] newArray(int size) {
            return new PeripheralInfo[size];
        }
    };
}
