/*
 * A single process-wide map from serial to DeviceInfoEx, kept in insertion order. Both methods are
 * synchronized on the instance, so callers on different threads share one consistent map.
 */
package com.oblatix.localmgt.landevice;

import com.videogo.device.DeviceInfoEx;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 局域网设备: 在本地网络上搜到的设备, 按序列号保存. 搜索设备的部分不在本项目中 (运行和测试用 addLanDevice 放入).
 */
public class LanDeviceManage {
    private static final LanDeviceManage sInstance = new LanDeviceManage();

    private final Map<String, DeviceInfoEx> mLanDevices = new LinkedHashMap<String, DeviceInfoEx>();

    public static LanDeviceManage getInstance() {
        return sInstance;
    }

    /** 局域网设备, 未搜到时为 null */
    public synchronized DeviceInfoEx getLanDevice(String deviceSerial) {
        return deviceSerial == null ? null : mLanDevices.get(deviceSerial);
    }

    public synchronized void addLanDevice(DeviceInfoEx device) {
        // A device whose serial is already stored replaces the earlier entry.
        mLanDevices.put(device.getDeviceSerial(), device);
    }
}
