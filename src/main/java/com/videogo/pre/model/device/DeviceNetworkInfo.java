package com.videogo.pre.model.device;

/**
 * How a device is connected: type is "wire", "wifi" or "4G".
 */
public class DeviceNetworkInfo {
    public String type;
}
