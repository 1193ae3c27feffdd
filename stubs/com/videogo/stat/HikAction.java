package com.videogo.stat;

/**
 * Part of the analytics stand-in (see HikStat): the event numbers that the screens report.
 */
public class HikAction {
    public static final int DD_delete = 15006;
    public static final int ACTION_PBACK_time_choose_quit = 17009;
}
