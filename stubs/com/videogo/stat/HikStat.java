package com.videogo.stat;

import com.videogo.util.LogUtil;

/**
 * Stand-in for the analytics service, which this project does not have: an event is only logged.
 */
public class HikStat {

    public static void onEvent(int action) {
        LogUtil.infoLog("HikStat", "onEvent " + action);
    }
}
