package com.videogo.camera;

/**
 * One channel (camera) of a device, as the cloud service lists it.
 */
public class CameraInfoEx {
    private String deviceSerial;
    private int channelNo = 1;
    /** 清晰度: 0 流畅, 1 均衡, 2 高清 */
    private int videoLevel;
    /** 取流票据 */
    public String ticket;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getVideoLevel() {
        return videoLevel;
    }
}
