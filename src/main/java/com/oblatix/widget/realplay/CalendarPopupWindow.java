/*
 * Shows a bottom popup with a month calendar, an optional hour and minute picker and a title bar
 * with cancel and confirm, and marks the days that have recordings for one camera channel. The
 * constructor inflates and shows the window, resolves the device, then starts a background query
 * for the given date's month and the month before. Each finished query marks those days and
 * records both months in calMap. Moving to a month not yet in calMap starts a new query, replacing
 * any running one. Tapping a day stores it in cdate, and confirm hands cdate with the picked hour
 * and minute to the registered listener.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.oblatix.widget.loopview.LoopView;
import com.oblatix.widget.loopview.OnItemSelectedListener;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.CollectionUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import unnamed.CalendarDataManager;
import unnamed.DeviceInfoManager;
import unnamed.WaitDialog;

public class CalendarPopupWindow implements OnItemSelectedListener, ExCalendarView.OnMonthChangeListener, ExCalendarView.OnDateChangeListener, ExCalendarView.OnDayClickListener {

    @BindView(R.id.calender_time_layout)
    ViewGroup mCalenderTimeLayout;
    @BindView(R.id.hour_loop_view)
    LoopView mHourLoopView;
    @BindView(R.id.minute_loop_view)
    LoopView mMinuteLoopView;
    @BindView(R.id.loading_failing_tv)
    TextView mLoadingFailingTv;
    /**
     * Created and shown in the constructor; the cancel button dismisses it, while confirm leaves
     * dismissal to the listener, which receives this window.
     */
    private PopupWindow calendarPopupWindow;
    private int height;
    /**
     * At most one query is referenced at a time: each new query cancels and replaces this one
     * before starting.
     */
    private QueryCalendarDataAsyncTask queryCalendarDataAsyncTask;

    private WaitDialog mWaitDialog;

    private Activity mContext;
    private DeviceInfoEx deviceInfoEx = null;
    private int parentHeight;
    /**
     * 查询日期
     */
    private Date cdate;
    /**
     * 设备序列号
     */
    private String deviceSerial;

    /**
     * 通道号
     */
    private int channelNo;
    private boolean isCloud;
    private boolean isLocal;

    /**
     * Months already marked, keyed and valued by the same "yyyy/MM" text; a month found here is
     * not queried again when the calendar shows it.
     */
    private ArrayMap<String, String> calMap = new ArrayMap<String, String>();
    @BindView(R.id.calendar_view)
    ExCalendarView calendarView;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private OnCalendarSelectDayClickListener onCalendarSelectDayClickListener;

    /**
     * Builds zero-padded labels from begin up to begin + num - 1; for example begin 0 and num 24
     * gives "00" to "23", so a picker's selected index equals its hour or minute value.
     */
    private static String[] digitToStrings(int begin, int num) {
        String[] numParts = new String[num];
        for (int i = begin; i < begin + num; i++) {
            numParts[i - begin] = (i < 10 ? "0" : "") + i;
        }
        return numParts;
    }

    /**
     * Builds and immediately shows the popup; a parentHeight of 0 makes it full height, otherwise
     * it fills the space that parentHeight and the status bar leave free. hideTime skips making
     * the time layout visible and leaves the pickers without items or listeners.
     */
    public CalendarPopupWindow(Activity context, View rootView, int parentHeight, Date cdate,
                               CameraInfoEx mCameraInfo, boolean isLanDevice, boolean isCloud, boolean isLocal, boolean hideTime) {
        this.mContext = context;
        this.parentHeight = parentHeight;
        this.isCloud = isCloud;
        this.isLocal = isLocal;
        mWaitDialog = new WaitDialog(mContext);
        mWaitDialog.setCancelable(false);
        this.cdate = cdate;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mMenuView = (ViewGroup) layoutInflater.inflate(
                R.layout.calendar_popup_layout, null, true);
        // Binding must happen before any use of the annotated fields below.
        ButterKnife.bind(this, mMenuView);
        if (!hideTime) {
            mCalenderTimeLayout.setVisibility(View.VISIBLE);
            mHourLoopView.setItems(digitToStrings(0, 24));
            mMinuteLoopView.setItems(digitToStrings(0, 60));
            mHourLoopView.setListener(this);
            mMinuteLoopView.setListener(this);
        }

        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is taken as the status bar height.
        int statusBarHeight = frame.top;
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // For example a 1920 pixel screen, parentHeight 600 and a 72 pixel status bar give 1920 -
        // 600 - 72 = 1248 pixels.
        height = outMetrics.heightPixels - parentHeight - statusBarHeight;
        calendarPopupWindow = new PopupWindow(mMenuView,
                ViewGroup.LayoutParams.MATCH_PARENT, parentHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height, true);
        // PopupWindow needs a background for outside touches to dismiss it on older platforms, so
        // an empty drawable is set together with outside-touchable.
        calendarPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        calendarPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        calendarPopupWindow.setFocusable(true);
        calendarPopupWindow.setOutsideTouchable(true);
        // Below Android N the window is placed at the bottom of rootView's window; from N on it is
        // shown as a drop-down anchored to rootView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            calendarPopupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        } else {
            calendarPopupWindow.showAsDropDown(rootView, 0, 0, Gravity.BOTTOM);
        }
        if (mCameraInfo != null) {
            deviceSerial = mCameraInfo.getDeviceSerial();
            channelNo = mCameraInfo.getChannelNo();
            // LAN devices come from the LAN device manager, others from the general device list,
            // both looked up by serial.
            if (isLanDevice) {
                deviceInfoEx = LanDeviceManage.getInstance().getLanDevice(deviceSerial);
            } else {
                deviceInfoEx = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial);
            }
            // The window is closed when the serial has no device info; the rest of the constructor
            // still runs.
            if (deviceInfoEx == null) {
                calendarPopupWindow.dismiss();
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(cdate);
        // The starting day is kept so onSelectedDayChange can ignore a change back to it;
        // Calendar.MONTH is zero-based, like the month arguments of the calendar view callbacks.
        queryDay = calendar.get(Calendar.DATE);
        queryMonth = calendar.get(Calendar.MONTH);
        queryYear = calendar.get(Calendar.YEAR);
        calendarView.setDate(cdate.getTime());
        // The first query covers the month of cdate and the month before it.
        queryCalendarDataAsyncTask = new QueryCalendarDataAsyncTask();
        queryCalendarDataAsyncTask.execute(cdate);

        initTitleBar();
        calendarView.dayClickListener = this;
        calendarView.dateChangeListener = this;
    }

    //增加title

    private void initTitleBar() {
        // Adds a cancel text button on the left and a confirm on the right, both with 17dp text,
        // 8dp by 3dp padding and a 10dp outer margin.
        mTitleBar.setTitle(R.string.playback_select_date);
        TextView leftButtonView = new TextView(mContext);
        LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelLayoutParams.gravity = Gravity.CENTER;
        cancelLayoutParams.setMargins(Utils.dipToPx(mContext, 10f), 0, 0, 0);
        leftButtonView.setLayoutParams(cancelLayoutParams);
        leftButtonView.setText(R.string.cancel);
        leftButtonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        leftButtonView.setPadding(Utils.dipToPx(mContext, 8), Utils.dipToPx(mContext, 3), Utils.dipToPx(mContext, 8), Utils.dipToPx(mContext, 3));
        leftButtonView.setTextColor(mContext.getResources().getColor(R.color.oblatix_common_button_text_4));
        mTitleBar.addLeftView(leftButtonView);
        // Cancel logs a statistics event and closes the popup without calling the listener.
        leftButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HikStat.onEvent(HikAction.ACTION_PBACK_time_choose_quit);
                calendarPopupWindow.dismiss();
            }
        });
        TextView rightView = new TextView(mContext);
        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLayoutParams.gravity = Gravity.CENTER;

        rightLayoutParams.setMargins(0, 0, Utils.dipToPx(mContext, 10f), 0);
        rightView.setLayoutParams(rightLayoutParams);
        rightView.setText(R.string.confirm);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        rightView.setTextColor(mContext.getResources().getColor(R.color.oblatix_common_button_text_4));
        rightView.setPadding(Utils.dipToPx(mContext, 8), Utils.dipToPx(mContext, 3), Utils.dipToPx(mContext, 8), Utils.dipToPx(mContext, 3));
        mTitleBar.addRightView(rightView);

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does nothing until a listener is set; it passes the selected hour and
                // minute indices, which equal their values because the labels start at 00, and
                // does not close the window itself.
                if (onCalendarSelectDayClickListener != null && cdate != null) {
                    onCalendarSelectDayClickListener.onCalendarSelectDayClickListener(calendarPopupWindow, cdate, mHourLoopView.getSelectedItem(), mMinuteLoopView.getSelectedItem());
                }
            }
        });

    }

    /**
     * Click handler for the failure text: cancels any running query and queries the month of qDate
     * again.
     */
    class CalenarOnClickListener implements View.OnClickListener {

        private Date qDate;

        public CalenarOnClickListener(Date qDate) {
            this.qDate = qDate;
        }

        @Override
        public void onClick(View v) {
            if (queryCalendarDataAsyncTask != null) {
                queryCalendarDataAsyncTask.cancel(true);
                queryCalendarDataAsyncTask = null;
            }
            queryCalendarDataAsyncTask = new QueryCalendarDataAsyncTask();
            queryCalendarDataAsyncTask.execute(qDate);
        }
    }

    /**
     * Year, zero-based month and day of the date the popup opened with, fixed after the
     * constructor.
     */
    private int queryYear;
    private int queryMonth;
    private int queryDay;


    /**
     * Fetches record days for the month of the given date and for the previous month, from cloud
     * and local storage as isCloud and isLocal choose, and marks them on the calendar when done.
     */
    class QueryCalendarDataAsyncTask extends HikAsyncTask<Date, Void, Integer> {

        private Date qDate;
        /**
         * Days of the month of qDate that have recordings; being a set, a day found by both cloud
         * and local counts once.
         */
        private Set<Integer> videoCalendarDataByMonth = new HashSet<Integer>();
        private Date qLastDate;
        /**
         * The same for the previous month, qLastDate.
         */
        private Set<Integer> videoLastCalendarDataByMonth = new HashSet<Integer>();

        private volatile boolean abort = false;


        /**
         * Construction shows the blocking wait dialog and hides the failure text, so it has to
         * happen on the UI thread; onPostExecute dismisses the dialog.
         */
        public QueryCalendarDataAsyncTask() {
            mWaitDialog.show();
            mLoadingFailingTv.setVisibility(View.GONE);
        }

        @Override
        protected Integer doInBackground(Date... params) {
            // Both dates start as the requested date; qLastDate is moved back one month below.
            qDate = params[0];
            qLastDate=params[0];
            Set<Integer> cloudList = null;
            Set<Integer> localList = null;
            // A failed query is only logged, leaving its list null so it adds nothing.
            if (isCloud) {
                try {
                    cloudList = CalendarDataManager.queryCloudRecordDays(deviceSerial, channelNo, qDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (isLocal) {
                try {
                    localList = CalendarDataManager.queryLocalRecordDays(deviceInfoEx, channelNo, qDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (CollectionUtil.isNotEmpty(cloudList)) {
                videoCalendarDataByMonth.addAll(cloudList);
            }
            if (CollectionUtil.isNotEmpty(localList)) {
                videoCalendarDataByMonth.addAll(localList);
            }

            Calendar calendar=Calendar.getInstance();
            calendar.setTime(qLastDate);
            // Calendar.add rolls the year, so a January date becomes December of the year before.
            calendar.add(Calendar.MONTH,-1);
            qLastDate=calendar.getTime();
            //查询上一个月
            if (isCloud) {
                try {
                    cloudList = CalendarDataManager.queryCloudRecordDays(deviceSerial, channelNo, qLastDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reset to null so a failed previous-month query does not re-add the current
                    // month's days still held in the list.
                    cloudList = null;
                }
            }

            if (isLocal) {
                try {
                    localList = CalendarDataManager.queryLocalRecordDays(deviceInfoEx, channelNo, qLastDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The same reset for the local list.
                    localList = null;
                }
            }
            if (CollectionUtil.isNotEmpty(cloudList)) {
                videoLastCalendarDataByMonth.addAll(cloudList);
            }
            if (CollectionUtil.isNotEmpty(localList)) {
                videoLastCalendarDataByMonth.addAll(localList);
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            mWaitDialog.dismiss();
            if (!abort) {
                if (result == 0) {
                    // Both months are marked and their keys added to calMap, so moving back one
                    // month after a query needs no new request.
                    markRecordDays(videoCalendarDataByMonth, qDate);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM");
                    String key = simpleDateFormat.format(qDate);
                    if (!calMap.containsKey(key)) {
                        calMap.put(key, key);
                    }

                    markRecordDays(videoLastCalendarDataByMonth, qLastDate);
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy/MM");
                    String key2 = simpleDateFormat2.format(qLastDate);
                    if (!calMap.containsKey(key2)) {
                        calMap.put(key2, key2);
                    }
                } else {
                    mLoadingFailingTv.setVisibility(View.VISIBLE);
                    // The retry listener repeats the query for the same date.
                    mLoadingFailingTv.setOnClickListener(new CalenarOnClickListener(qDate));
                }
            }
        }
    }

    /**
     * Adds each day to the calendar under the year and zero-based month of cdate; an empty set
     * marks nothing.
     */
    private void markRecordDays(Set<Integer> videoCalendarDataByMonth, Date cdate) {
        if (CollectionUtil.isNotEmpty(videoCalendarDataByMonth)) {
            Calendar c = Calendar.getInstance();
            c.setTime(cdate);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            for (Integer day : videoCalendarDataByMonth) {
                calendarView.addMarkedDay(year, month, day);
            }
        }
    }


    /**
     * Recomputes the height as the constructor does and resizes the shown window; unlike the
     * constructor, a parentHeight of 0 still yields a computed height rather than MATCH_PARENT.
     */
    public void updatePopupHeight() {
        if (calendarPopupWindow != null) {
            Rect frame = new Rect();
            mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int statusBarHeight = frame.top;
            DisplayMetrics outMetrics = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            height = outMetrics.heightPixels - parentHeight - statusBarHeight;
            calendarPopupWindow.update(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
    }

    @Override
    public void onItemSelected(LoopView loopView, int position) {
    }


    public PopupWindow getCalendarPopupWindow() {
        return calendarPopupWindow;
    }

    /**
     * Without a network the user gets a toast and no query starts; the month stays out of calMap,
     * so it is tried again the next time it is shown.
     */
    @Override
    public void onDisplayedMonthChange(ExCalendarView calendarView, int year, int month) {
        if (!ConnectionDetector.isNetworkAvailable(mContext)) {
            Utils.showToast(mContext, R.string.no_network_connection_search_fail);
            return;
        }
        // Builds the same "yyyy/MM" key as onPostExecute from the zero-based month: month 8 gives
        // 9, which is not above 9, so "/09"; month 9 gives "/10".
        String key = year + ((month + 1) > 9 ? "/" : "/0") + (month + 1);
        if (!calMap.containsKey(key)) {
            Calendar c = Calendar.getInstance();
            // The first day of the month stands in for the whole month in the query.
            c.set(year, month, 1);
            if (queryCalendarDataAsyncTask != null) {
                queryCalendarDataAsyncTask.cancel(true);
                queryCalendarDataAsyncTask = null;
            }
            queryCalendarDataAsyncTask = new QueryCalendarDataAsyncTask();
            queryCalendarDataAsyncTask.execute(c.getTime());
        }
    }


    /**
     * Updates cdate and resets both pickers to 00 only when the new day differs from the starting
     * day kept in the constructor; a change to the starting day leaves cdate and the pickers as
     * they are.
     */
    @Override
    public void onSelectedDayChange(ExCalendarView calendarView, int year, int month, int day) {
        //同一天不允许选中
        if (queryDay != day || year != queryYear || month != queryMonth) {
            cdate = new GregorianCalendar(year, month, day).getTime();
            mMinuteLoopView.setCurrentPosition(0);
            mHourLoopView.setCurrentPosition(0);
        }
    }

    /**
     * Every tap sets cdate to the tapped day, the starting day included, resets the pickers to 00
     * and returns true to the calendar view.
     */
    @Override
    public boolean onDayClick(ExCalendarView calendarView, int year, int month, int day) {
        cdate = new GregorianCalendar(year, month, day).getTime();
        mMinuteLoopView.setCurrentPosition(0);
        mHourLoopView.setCurrentPosition(0);
        return true;
    }


    /**
     * Called by confirm with the popup, the chosen day (at 00:00 local time once a day has been
     * tapped or changed) and the picked hour and minute; closing the popup is up to the
     * implementer.
     */
    public interface OnCalendarSelectDayClickListener {
        public void onCalendarSelectDayClickListener(PopupWindow calendarPopupWindow, Date cdate, int hour, int minute);
    }

    public void setOnCalendarSelectDayClickListener(
            OnCalendarSelectDayClickListener onCalendarSelectDayClickListener) {
        this.onCalendarSelectDayClickListener = onCalendarSelectDayClickListener;
    }

}
