package com.videogo.pre.http.bean.device;

/**
 * 门铃的铃铛设置: type 1 机械铃, 2 电子铃, 3 无铃, 0 未设置; duration 电子铃的响铃时长(秒).
 */
public class ChimeInfo {
    private int type;
    private int duration;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDuration() {
        return duration;
    }
}
