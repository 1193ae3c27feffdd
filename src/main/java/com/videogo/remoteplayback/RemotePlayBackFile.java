package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

/**
 * 一段要播放的录像: 设备上的文件(remoteFile)或云存储文件(cloudFile), 从 startTime 播放到 stopTime.
 */
public class RemotePlayBackFile {
    /** 开始时间 */
    public Calendar startTime;
    /** 结束时间 */
    public Calendar stopTime;
    /** 设备录像文件 */
    public RemoteFileInfo remoteFile;
    /** 云存储文件 */
    public CloudFile cloudFile;
    /** 文件在列表中的序号 */
    public int index;
}
