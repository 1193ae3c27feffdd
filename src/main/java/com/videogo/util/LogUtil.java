/*
 * Thin wrappers over android.util.Log, one per level; printLog logs at debug level, just as
 * debugLog does.
 */
package com.videogo.util;

import android.util.Log;

/**
 * 日志输出.
 */
public class LogUtil {

    public static void debugLog(String tag, String msg) {
        // String.valueOf turns a null message into the text "null"; every method here does the
        // same.
        Log.d(tag, String.valueOf(msg));
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void infoLog(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void printLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warnLog(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void verboseLog(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
