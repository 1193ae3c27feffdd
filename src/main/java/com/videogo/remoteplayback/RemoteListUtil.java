/*
 * Converts between Calendar and the stream-parameter time text, using the default time zone.
 */
package com.videogo.remoteplayback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 取流参数中的时间文本: yyyy-MM-dd'T'HH:mm:ss.
 */
public class RemoteListUtil {
    /**
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    public static String formatTime(Calendar calendar) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; a null calendar
        // gives null.
        return calendar == null ? null : new SimpleDateFormat(FORMAT, Locale.US).format(calendar.getTime());
    }

    /** The time of the text, or null when it is not one. */
    public static Calendar parseTime(String text) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(text));
            return calendar;
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
