/*
 * Read-only holder of a device's setup capabilities. Parceler's FIELD serialization copies the
 * fields directly, so a field added here is passed along with no extra code.
 */
package com.videogo.pre.model.device;

import org.parceler.Parcel;

/**
 * 设备的配网能力, 与 DeviceConfigPrama 一起传递.
 */
@Parcel(Parcel.Serialization.FIELD)
public class DeviceConfigInfo {

    int supportApMode;
    int supportQrCode;
    /**
     * The only flag kept as a boolean; the other three are ints.
     */
    boolean supportNewSoundWave;
    int supportBatteryManage;

    public int getSupportApMode() {
        return supportApMode;
    }

    public int getSupportQrCode() {
        return supportQrCode;
    }

    public boolean isSupportNewSoundWave() {
        return supportNewSoundWave;
    }

    public int getSupportBatteryManage() {
        return supportBatteryManage;
    }
}
