package com.videogo.device;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 子设备(探测器)信息
 */
public class PeripheralInfo implements Parcelable {
    /** 探测器序列号 */
    public String b;
    /** 所关联的设备序列号 */
    public String d;
    /** 探测器类型, see DetectorType */
    public String f;
    /** 探测器名称 */
    public String g;
    /** 在家, 外出, 睡眠模式是否布防 */
    public boolean r;
    public boolean s;
    public boolean t;

    public PeripheralInfo() {
    }

    protected PeripheralInfo(Parcel in) {
        b = in.readString();
        d = in.readString();
        f = in.readString();
        g = in.readString();
        r = in.readInt() == 1;
        s = in.readInt() == 1;
        t = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(b);
        dest.writeString(d);
        dest.writeString(f);
        dest.writeString(g);
        dest.writeInt(r ? 1 : 0);
        dest.writeInt(s ? 1 : 0);
        dest.writeInt(t ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
