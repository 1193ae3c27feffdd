package com.videogo.restful.model.devicemgr;

/**
 * A device's status as the cloud service reports it.
 */
public class DeviceStatus {
    /** 1 充电中, 2 已充满, 3 无电池, 4 电池故障; 0 未知 */
    private int powerStatus;
    /** 剩余电量, 0 to 100 */
    private int powerRemaining;
    /** 保活时间; above 0 for a battery-powered device */
    private int keepAlive;
    private DeviceStatusPINInfo pinInfo;
    private DeviceStatusAPNInfo apnInfo;

    public int getPowerStatus() {
        return powerStatus;
    }

    public int getPowerRemaining() {
        return powerRemaining;
    }

    public int getKeepAlive() {
        return keepAlive;
    }

    public DeviceStatusPINInfo getDeviceStatusPINInfo() {
        return pinInfo;
    }

    public DeviceStatusAPNInfo getDeviceStatusAPNInfo() {
        return apnInfo;
    }
}
