package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

/**
 * 一段要播放的录像: 设备上的文件(c)或云存储文件(d), 从 a 播放到 b.
 */
public class RemotePlayBackFile {
    /** 开始时间 */
    public Calendar a;
    /** 结束时间 */
    public Calendar b;
    /** 设备录像文件 */
    public RemoteFileInfo c;
    /** 云存储文件 */
    public CloudFile d;
    /** 文件在列表中的序号 */
    public int e;
}
