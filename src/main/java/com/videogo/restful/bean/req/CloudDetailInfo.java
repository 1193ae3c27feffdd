/*
 * Request parameters for looking up cloud file details: the file ids, the device serial and the
 * channel, each with a getter and a setter.
 */
package com.videogo.restful.bean.req;

/**
 * 云存储文件详情的请求参数.
 */
public class CloudDetailInfo {
    /** 文件 id, 多个以逗号分隔 */
    private String fileIds;
    /**
     * Not checked here; the bean sends whatever is set, including null.
     */
    private String deviceSerial;
    private int channelNo;

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
}
