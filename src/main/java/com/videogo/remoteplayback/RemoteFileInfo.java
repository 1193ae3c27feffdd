package com.videogo.remoteplayback;

import java.util.Calendar;

/**
 * 设备(SD 卡)上的一个录像文件.
 */
public class RemoteFileInfo {
    /** 开始时间 */
    public Calendar startTime;
    /** 结束时间 */
    public Calendar stopTime;
    /** 加密标志, 0 不加密 */
    public int crypt;
    /** 加密密钥的校验值: 密钥两次 MD5 */
    public String keyChecksum;
}
