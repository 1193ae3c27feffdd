/*
 * Draws one day's recordings as coloured bars on a horizontal scale that scrolls under a fixed
 * centre line, where mTime is the moment at that line. setFiles resets the day and the time,
 * setTime moves the scale during playback, and touch drags move mTime and report it on release.
 * The mDragging flag, shared by setTime and onTouchEvent, keeps playback updates from overriding a
 * drag in progress.
 */
package com.oblatix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblatix.R;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间轴: 一天的录像画在横向的轴上, 中线为当前时间. 拖动轴改变时间, 松手时通知 OnTimeSelectListener.
 */
public class TimeShaftView extends View {
    private static final long HOUR = 3600 * 1000L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHourWidth;
    private List<RemotePlayBackFile> mFiles = new ArrayList<RemotePlayBackFile>();
    private long mDayStart;
    private long mTime;
    private float mDownX;
    private boolean mDragging;
    private OnTimeSelectListener mListener;

    public interface OnTimeSelectListener {
        void onTimeSelected(Calendar time);
    }

    public TimeShaftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHourWidth = Utils.dipToPx(context, 60);
        mPaint.setTextSize(Utils.dipToPx(context, 10));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    /** 一天的录像; 时间轴回到这一天的 0 点 */
    public void setFiles(Calendar day, List<RemotePlayBackFile> files) {
        Calendar start = (Calendar) day.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        mDayStart = start.getTimeInMillis();
        mTime = mDayStart;
        mFiles = files;
        invalidate();
    }

    /** 播放时跟随 OSD 时间, 拖动中不动 */
    public void setTime(Calendar time) {
        if (!mDragging && time != null) {
            // Times are kept between midnight and 23:59:59 of the shown day, so a time from
            // another day is held at one end.
            mTime = Math.max(mDayStart, Math.min(mDayStart + 24 * HOUR - 1000, time.getTimeInMillis()));
            invalidate();
        }
    }

    public Calendar getTime() {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(mTime);
        return time;
    }

    private float x(long millis) {
        // Maps a moment to a pixel column: mTime falls at the centre, and each hour spans
        // mHourWidth pixels. For example, with a width of 720 and an hour width of 120, a moment
        // half an hour after mTime falls at 360 + 60 = 420.
        return getWidth() / 2f + (millis - mTime) * mHourWidth / HOUR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        for (RemotePlayBackFile file : mFiles) {
            // 云存储录像与设备录像的颜色同回放页的时间条
            mPaint.setColor(getResources().getColor(file.cloudFile != null ? R.color.time_bar_cloud_file : R.color.time_bar_local_file));
            canvas.drawRect(x(file.startTime.getTimeInMillis()), h / 3f, x(file.stopTime.getTimeInMillis()), h, mPaint);
        }
        mPaint.setColor(Color.GRAY);
        // Hours 0 through 24 give 25 ticks, which marks both ends of the day.
        for (int hour = 0; hour <= 24; hour++) {
            float x = x(mDayStart + hour * HOUR);
            canvas.drawLine(x, h / 3f, x, h / 2f, mPaint);
            canvas.drawText(String.format("%02d:00", hour), x, mPaint.getTextSize(), mPaint);
        }
        mPaint.setColor(Color.RED);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, h, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                mDownX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 向左拖动时间向后
                mDragging = true;
                // mDownX is reset after every move, so each step uses only the distance since the
                // last event. With an hour width of 120, moving 60 pixels right takes half an hour
                // off.
                long time = mTime - (long) ((event.getX() - mDownX) * HOUR / mHourWidth);
                mTime = Math.max(mDayStart, Math.min(mDayStart + 24 * HOUR - 1000, time));
                mDownX = event.getX();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mListener != null) {
                    mListener.onTimeSelected(getTime());
                }
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so the later move and up events reach this view.
        return true;
    }
}
