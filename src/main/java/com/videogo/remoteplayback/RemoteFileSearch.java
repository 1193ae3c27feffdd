package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.DateTimeUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 录像文件列表的查找.
 */
public class RemoteFileSearch {

    /** 云存储文件列表的结束时间(最后一个文件的结束) */
    public static Calendar c(List<CloudFile> cloudFiles) {
        return DateTimeUtil.b(cloudFiles.get(cloudFiles.size() - 1).getStopMillis());
    }

    /** 设备录像文件列表的结束时间(最后一个文件的结束) */
    public static Calendar d(List<RemoteFileInfo> remoteFiles) {
        return remoteFiles.get(remoteFiles.size() - 1).c;
    }
}
