package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.device.DeviceNetworkInfo;

/**
 * The reply of CameraApi.getManagedDeviceInfo: how the device is connected and its carrier
 * network switches.
 */
public class ManagedDeviceInfoResp extends BaseResp {
    public ManagedDeviceInfo managedDeviceInfo;

    public static class ManagedDeviceInfo {
        public DeviceNetworkInfo networkInfo;
        public int mobileNetworkEnable;
        public int dataRoamingEnable;
    }
}
