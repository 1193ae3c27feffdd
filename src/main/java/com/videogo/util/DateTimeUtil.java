/*
 * Formats the current time with a pattern in the default locale, and turns epoch milliseconds into
 * a Calendar in the default time zone.
 */
package com.videogo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具.
 */
public class DateTimeUtil {

    /** 当前时间按 pattern 格式化 */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** 毫秒时间转为 Calendar */
    public static Calendar toCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
