/*
 * Shows a date as yyyy-MM-dd text and keeps that date so it can seed a calendar popup. Call
 * setDate before showCalendar, because the popup starts from the stored date, which is null until
 * then.
 */
package com.oblatix.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.oblatix.widget.realplay.CalendarPopupWindow;
import com.videogo.camera.CameraInfoEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 回放日期文字 (yyyy-MM-dd), 点击时由使用者调用 showCalendar 打开日历选择其他日期.
 */
public class CalendarView extends TextView {
    private Date mDate;

    public CalendarView(Context context) {
        super(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDate(Date date) {
        mDate = date;
        // A new formatter is made on each call, so it uses whatever the default locale is at that
        // moment.
        setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
    }

    public Date getDate() {
        return mDate;
    }

    /**
     * 在 anchor 下方打开日历, 标出有录像的日期, 确定时把选中的日期和时分交给 listener.
     */
    public CalendarPopupWindow showCalendar(Activity activity, View anchor, CameraInfoEx cameraInfo, boolean isLanDevice, boolean isCloud,
                                            boolean isLocal, CalendarPopupWindow.OnCalendarSelectDayClickListener listener) {
        // The popup's vertical offset is the anchor's top on screen plus its height, so it opens
        // just under the anchor. For example, a top of 300 px and a height of 48 px give 348.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        CalendarPopupWindow popupWindow = new CalendarPopupWindow(activity, anchor, location[1] + anchor.getHeight(), mDate, cameraInfo,
                isLanDevice, isCloud, isLocal, false);
        popupWindow.setOnCalendarSelectDayClickListener(listener);
        return popupWindow;
    }
}
