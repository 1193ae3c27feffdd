/*
 * Collects one playback's device, mode, duration and the stream library's statistics, and turns
 * them into a JSON report. setStartTime must come before stopTiming for the cost to mean anything.
 */
package com.videogo.report.playback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放统计: 一次回放的设备, 方式, 耗时和取流库给出的统计, 由 getReport() 组成上报日志.
 */
public class PlayBackReportInfo {
    /** 设备序列号 */
    public String deviceSerial;
    /** 通道号 */
    public int channelNo;
    /** 设备型号 */
    public String deviceModel;
    /** 设备类别: 1 N1 ... 8 X4/X5, 9 云存储, 0 其他 */
    public int deviceType;
    /** 回放方式(RemotePlaybackPlayer 的 playBackMode) */
    public int playBackMode;
    /** 取流库的总统计(JSON) */
    public String statistics;
    /**
     * One JSON text per entry, each placed as an object in the report's "sub" array.
     */
    private String[] mSubStatistics;
    private long mStartTime;
    private long mCostTime;

    /** 开始计时 */
    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    /** 结束计时 */
    public void stopTiming() {
        // Without an earlier setStartTime, mStartTime is 0, and the cost becomes the whole current
        // epoch time in milliseconds.
        mCostTime = System.currentTimeMillis() - mStartTime;
    }

    /** 取流库的分段统计(每项 JSON) */
    public void setSubStatistics(String[] subStatistics) {
        mSubStatistics = subStatistics;
    }

    /** 上报的日志组 */
    public String getReport() {
        JSONObject group = new JSONObject();
        try {
            group.put("systemName", "app_video_playback").put("serial", deviceSerial).put("channel", channelNo).put("model", deviceModel)
                    .put("type", deviceType).put("mode", playBackMode).put("cost", mCostTime);
            if (statistics != null) {
                // The statistics must be valid JSON; otherwise, the JSONException skips the rest,
                // and the report has no "root" and no "sub".
                group.put("root", new JSONObject(statistics));
            }
            JSONArray subs = new JSONArray();
            for (int i = 0; mSubStatistics != null && i < mSubStatistics.length; i++) {
                // A single invalid entry aborts the loop, so the report is sent without "sub" at
                // all.
                subs.put(new JSONObject(mSubStatistics[i]));
            }
            group.put("sub", subs);
        } catch (JSONException ex) {
            // The error is only printed, and the partly filled group is still returned.
            ex.printStackTrace();
        }
        return group.toString();
    }
}
