package com.videogo.report.playback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放统计: 一次回放的设备, 方式, 耗时和取流库给出的统计, 由 b() 组成上报日志.
 */
public class PlayBackReportInfo {
    /** 设备序列号 */
    public String e;
    /** 通道号 */
    public int f;
    /** 设备型号 */
    public String l;
    /** 设备类别: 1 N1 ... 8 X4/X5, 9 云存储, 0 其他 */
    public int m;
    /** 回放方式(RemotePlaybackPlayer 的 playBackMode) */
    public int n;
    /** 取流库的总统计(JSON) */
    public String o;
    private String[] mSubStatistics;
    private long mStartTime;
    private long mCostTime;

    /** 开始计时 */
    public void a(long startTime) {
        mStartTime = startTime;
    }

    /** 结束计时 */
    public void a() {
        mCostTime = System.currentTimeMillis() - mStartTime;
    }

    /** 取流库的分段统计(每项 JSON) */
    public void a(String[] subStatistics) {
        mSubStatistics = subStatistics;
    }

    /** 上报的日志组 */
    public String b() {
        JSONObject group = new JSONObject();
        try {
            group.put("systemName", "app_video_playback").put("serial", e).put("channel", f).put("model", l)
                    .put("type", m).put("mode", n).put("cost", mCostTime);
            if (o != null) {
                group.put("root", new JSONObject(o));
            }
            JSONArray subs = new JSONArray();
            for (int i = 0; mSubStatistics != null && i < mSubStatistics.length; i++) {
                subs.put(new JSONObject(mSubStatistics[i]));
            }
            group.put("sub", subs);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return group.toString();
    }
}
