package com.videogo.util;

/**
 * 录像文件的存放路径.
 */
public class GenerateFilePath {
    /** 此目录下的录像已是 MP4, 下载时直接复制, 其他录像需转封装 */
    public static String directCopyPath = "/DirectCopy/";
}
