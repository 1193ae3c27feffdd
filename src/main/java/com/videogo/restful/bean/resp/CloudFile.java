package com.videogo.restful.bean.resp;

/**
 * 一个云存储录像文件, 字段同云服务的应答.
 */
public class CloudFile {
    private long fileId;
    private String deviceSerial;
    private int channelNo;
    /** 开始, 结束时间(毫秒) */
    private long startTime;
    private long stopTime;
    /** 取流服务器 "host:port", 为空时通过文件详情获取 */
    private String downLoadPath;
    /** 加密标志, 0 不加密 */
    private int crypt;
    /** 加密密钥的校验值: 密钥两次 MD5 */
    private String keyChecksum;

    public long getFileId() {
        return fileId;
    }

    public String getSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public long getStartMillis() {
        return startTime;
    }

    public long getStopMillis() {
        return stopTime;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public int getCrypt() {
        return crypt;
    }

    public String getKeyChecksum() {
        return keyChecksum;
    }

    /** 用文件详情更新本文件 */
    public void copy(CloudFile other) {
        fileId = other.fileId;
        deviceSerial = other.deviceSerial;
        channelNo = other.channelNo;
        startTime = other.startTime;
        stopTime = other.stopTime;
        downLoadPath = other.downLoadPath;
        crypt = other.crypt;
        keyChecksum = other.keyChecksum;
    }
}
