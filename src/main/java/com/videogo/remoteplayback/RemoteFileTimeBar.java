/*
 * Draws a day's recordings as bars on a scrolling time scale and reports which moment sits under
 * the center line. setFiles normalizes the day to midnight and stores the lists, and
 * setVisibleHours sets the zoom. hourWidth divides the parent's width by the visible hours, and
 * onMeasure sizes the view as 24 hours plus one visible width. Scroll callbacks from the parent go
 * through getTime to the listener, and scrollToTime does the reverse, turning a time into a scroll
 * offset after layout.
 */
package com.videogo.remoteplayback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.oblatix.R;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.widget.TimeBarHorizontalScrollView;

import java.util.Calendar;
import java.util.List;

/**
 * 一天的录像时间轴: 画出当天的云存储文件和设备录像文件, 放在 TimeBarHorizontalScrollView 中.
 * 轴两端各留半个可见宽度, 所以可见区中线 (指示线) 可以对准 0 点到 24 点的任一时刻; 滚动位置 x
 * 对应的时刻为 当天 0 点 + x / 每小时像素. 拖动时和拖动停下后通过 OnTimeBarListener 报告中线的时刻.
 */
public class RemoteFileTimeBar extends View implements TimeBarHorizontalScrollView.TimeScrollBarScrollListener {
    /**
     * A long, so millisecond differences multiplied or divided by it stay in long arithmetic.
     */
    private static final long HOUR = 3600 * 1000L;

    public interface OnTimeBarListener {
        /** 拖动中, 中线对准的时刻 */
        void onTimeBarScroll(Calendar time);

        /** 拖动停下, 选中中线对准的时刻 */
        void onTimeBarPick(Calendar time);
    }

    private final Paint mCloudPaint = new Paint();
    private final Paint mLocalPaint = new Paint();
    private final Paint mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until setFiles; drawing, scrolling and callbacks check it, but getTime does not, so
     * call getTime only after setFiles.
     */
    private Calendar mDay;
    private List<CloudFile> mCloudFiles;
    private List<RemoteFileInfo> mRemoteFiles;
    /** 可见宽度显示的小时数 */
    private int mVisibleHours = 6;
    private OnTimeBarListener mListener;

    public RemoteFileTimeBar(Context context) {
        this(context, null);
    }

    public RemoteFileTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCloudPaint.setColor(getResources().getColor(R.color.time_bar_cloud_file));
        mLocalPaint.setColor(getResources().getColor(R.color.time_bar_local_file));
        mScalePaint.setColor(getResources().getColor(R.color.time_bar_scale));
        mScalePaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTimeBarListener(OnTimeBarListener listener) {
        mListener = listener;
    }

    /** day: 当天任一时刻; 文件列表可为 null */
    public void setFiles(Calendar day, List<CloudFile> cloudFiles, List<RemoteFileInfo> remoteFiles) {
        // Cloned so that setting the fields to midnight does not change the caller's calendar.
        mDay = (Calendar) day.clone();
        mDay.set(Calendar.HOUR_OF_DAY, 0);
        mDay.set(Calendar.MINUTE, 0);
        mDay.set(Calendar.SECOND, 0);
        mDay.set(Calendar.MILLISECOND, 0);
        mCloudFiles = cloudFiles;
        mRemoteFiles = remoteFiles;
        invalidate();
    }

    /** 缩放: 可见宽度显示 hours 小时 (1 到 24) */
    public void setVisibleHours(int hours) {
        // Clamped: 0 becomes 1 and 30 becomes 24. The view's width depends on the zoom, hence
        // requestLayout.
        mVisibleHours = Math.max(1, Math.min(24, hours));
        requestLayout();
    }

    public int getVisibleHours() {
        return mVisibleHours;
    }

    /** 把 time 滚到中线; 用户正在拖动时不动 */
    public void scrollToTime(final Calendar time) {
        final HorizontalScrollView parent = getScrollParent();
        // Does nothing outside a scroll parent, before setFiles, or while the user's finger is
        // down, so a programmatic scroll never fights a drag.
        if (parent == null || mDay == null || (parent instanceof TimeBarHorizontalScrollView && ((TimeBarHorizontalScrollView) parent).isTouching())) {
            return;
        }
        // 缩放后要等重新布局才能滚到新的位置
        post(new Runnable() {
            @Override
            public void run() {
                // The offset puts the time under the center line: with a 1080 px parent and 6
                // visible hours, hourWidth is 180, so 12:30 scrolls to 12.5 × 180 = 2250. The
                // drawn position left + 2250 then lands at the visible center.
                parent.scrollTo((int) ((time.getTimeInMillis() - mDay.getTimeInMillis()) * hourWidth() / HOUR), 0);
            }
        });
    }

    /** 滚动位置 scrollX 时中线对准的时刻 */
    public Calendar getTime(int scrollX) {
        Calendar time = (Calendar) mDay.clone();
        // Inverse of scrollToTime: scrollX 2250 at 180 px per hour gives 2250 × 3600000 / 180 =
        // 45,000,000 ms, which is 12:30.
        time.setTimeInMillis(mDay.getTimeInMillis() + (long) (scrollX * HOUR / hourWidth()));
        return time;
    }

    private HorizontalScrollView getScrollParent() {
        // Null when the view is not inside a HorizontalScrollView; scrollToTime then does nothing.
        return getParent() instanceof HorizontalScrollView ? (HorizontalScrollView) getParent() : null;
    }

    private int visibleWidth() {
        View parent = (View) getParent();
        // Falls back to the screen width when there is no parent or it has not been laid out
        // (width 0), so measuring and drawing never divide by a zero width.
        return parent != null && parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private float hourWidth() {
        // For example, 1080 px at 6 hours gives 180 px per hour; zooming to 24 hours gives 45.
        return (float) visibleWidth() / mVisibleHours;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for scroll callbacks only with a TimeBarHorizontalScrollView; in any other
        // parent, no times are reported.
        if (getParent() instanceof TimeBarHorizontalScrollView) {
            ((TimeBarHorizontalScrollView) getParent()).setTimeScrollBarScrollListener(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The extra visible width leaves half a screen of margin at each end, so both 0:00 and
        // 24:00 can reach the center: 180 × 24 + 1080 = 5400 px. The width spec is ignored.
        setMeasuredDimension((int) (hourWidth() * 24) + visibleWidth(), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt, HorizontalScrollView scrollView) {
        // The cast relies on this callback coming only from the TimeBarHorizontalScrollView
        // registered in onAttachedToWindow. Reporting only while touching keeps flings and
        // programmatic scrolls out of onTimeBarScroll.
        if (mListener != null && mDay != null && ((TimeBarHorizontalScrollView) scrollView).isTouching()) {
            mListener.onTimeBarScroll(getTime(l));
        }
    }

    @Override
    public void onScrollStop(HorizontalScrollView scrollView) {
        if (mListener != null && mDay != null) {
            // The pick uses the parent's final scroll position, not the last reported one.
            mListener.onTimeBarPick(getTime(scrollView.getScrollX()));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted even before setFiles, so an empty bar is still visible.
        canvas.drawColor(getResources().getColor(R.color.time_bar_bg));
        if (mDay == null) {
            return;
        }
        float hour = hourWidth();
        float left = visibleWidth() / 2f;
        int height = getHeight();
        long day = mDay.getTimeInMillis();
        // Device files are drawn first and cloud files after, so where both cover a span, the
        // cloud color is the one shown.
        for (int i = 0; mRemoteFiles != null && i < mRemoteFiles.size(); i++) {
            RemoteFileInfo file = mRemoteFiles.get(i);
            drawFile(canvas, left + (file.startTime.getTimeInMillis() - day) * hour / HOUR, left + (file.stopTime.getTimeInMillis() - day) * hour / HOUR, height, mLocalPaint);
        }
        for (int i = 0; mCloudFiles != null && i < mCloudFiles.size(); i++) {
            CloudFile file = mCloudFiles.get(i);
            drawFile(canvas, left + (file.getStartMillis() - day) * hour / HOUR, left + (file.getStopMillis() - day) * hour / HOUR, height, mCloudPaint);
        }
        // 刻度和整点时间
        int step = mVisibleHours > 12 ? 4 : 1;
        // A tick is drawn for every hour, 0 to 24. Labels go on every hour, or only on every
        // fourth hour when more than 12 hours are visible, to keep them from overlapping.
        for (int h = 0; h <= 24; h++) {
            float x = left + h * hour;
            canvas.drawLine(x, 0, x, height / 4f, mScalePaint);
            if (h % step == 0) {
                // Zero-pads single-digit hours, so 9 gives "09:00"; the last label is "24:00".
                canvas.drawText((h < 10 ? "0" : "") + h + ":00", x + 4, height / 4f + mScalePaint.getTextSize(), mScalePaint);
            }
        }
    }

    private void drawFile(Canvas canvas, float from, float to, int height, Paint paint) {
        // The bar is at least 1 px wide, so a very short recording still shows. Bars fill the
        // lower half, leaving the upper part for ticks and labels.
        canvas.drawRect(from, height / 2f, Math.max(to, from + 1), height, paint);
    }
}
