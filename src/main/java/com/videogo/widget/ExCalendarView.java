/*
 * Builds a month calendar entirely in code: a header row with previous and next buttons around a
 * year-month label, a weekday row, and 42 day cells in six rows of seven. show redraws every cell
 * for one month, taking the selected state from mSelected and the activated state from
 * mMarkedDays. The navigation buttons and the day cells share onClick, which tells them apart by
 * view id; each day cell carries its day number as a tag.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 月历: 标题行 (上月, 年月, 下月), 星期行和六行日期. 选中的日期和有标记 (如有录像) 的日期以不同底色显示.
 * 翻月时, 若 dateChangeListener 同时是 OnMonthChangeListener, 通知它新显示的月份.
 * 月份 month 从 0 开始, 与 Calendar 相同.
 */
public class ExCalendarView extends LinearLayout implements View.OnClickListener {

    /**
     * Asked first when a day is clicked; returning true stops onSelectedDayChange from being
     * called.
     */
    public OnDayClickListener dayClickListener;
    public OnDateChangeListener dateChangeListener;

    private final TextView mMonthView;
    /**
     * 42 cells fit any month: at most 6 leading blanks plus 31 days is 37.
     */
    private final TextView[] mDayViews = new TextView[42];
    /** 显示的月份 (当月 1 日) */
    private final Calendar mShown = Calendar.getInstance();
    /**
     * The selected date; it may lie outside the shown month, and then no cell shows as selected.
     */
    private final Calendar mSelected = Calendar.getInstance();
    /** "年-月-日" */
    private final Set<String> mMarkedDays = new HashSet<String>();

    public ExCalendarView(Context context) {
        this(context, null);
    }

    public ExCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Rows are appended to this vertical layout in order, so the header, the week row and the
        // day rows stack from top to bottom.
        LinearLayout header = row();
        header.addView(button(cell(R.id.calendar_prev, "<")), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mMonthView = cell(R.id.calendar_month, null);
        header.addView(mMonthView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(button(cell(R.id.calendar_next, ">")), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        LinearLayout week = row();
        // getShortWeekdays is indexed by the Calendar constants, Sunday 1 to Saturday 7, so the
        // week row always starts on Sunday, matching show.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            week.addView(cell(NO_ID, weekdays[i]), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        for (int i = 0; i < mDayViews.length; i++) {
            // Every seventh cell starts a new row; the other cells go into the most recently added
            // row.
            LinearLayout days = i % 7 == 0 ? row() : (LinearLayout) getChildAt(getChildCount() - 1);
            mDayViews[i] = button(cell(NO_ID, null));
            mDayViews[i].setBackgroundResource(R.drawable.calendar_day_bg);
            days.addView(mDayViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Shows the current month at first, because mSelected starts at the current time.
        show(mSelected.get(Calendar.YEAR), mSelected.get(Calendar.MONTH));
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return row;
    }

    private TextView cell(int id, String text) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // 40 dp in pixels; at density 2 that is 80.
        view.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
        return view;
    }

    private TextView button(TextView view) {
        view.setOnClickListener(this);
        return view;
    }

    /** 选中该时刻所在的日期并显示其月份 */
    public void setDate(long date) {
        // Notifies no listener.
        mSelected.setTimeInMillis(date);
        show(mSelected.get(Calendar.YEAR), mSelected.get(Calendar.MONTH));
    }

    public void addMarkedDay(int year, int month, int day) {
        // Keys use the zero-based month, so a day in January is stored with month 0; a repeated
        // mark adds nothing to the set.
        mMarkedDays.add(year + "-" + month + "-" + day);
        // Redraws the shown month so that a new mark appears at once.
        show(mShown.get(Calendar.YEAR), mShown.get(Calendar.MONTH));
    }

    private void show(int year, int month) {
        // clear resets every field, so mShown becomes midnight on day 1, with no time of day left
        // over.
        mShown.clear();
        mShown.set(year, month, 1);
        // yyyy-MM prints the month one-based, so month 0 shows as 01.
        mMonthView.setText(new SimpleDateFormat("yyyy-MM").format(mShown.getTime()));
        // Counts the blank cells before day 1: 0 when the month starts on Sunday, 6 when it starts
        // on Saturday.
        int first = mShown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = mShown.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mDayViews.length; i++) {
            // If the month starts on a Wednesday, first is 3, so cell 3 shows day 1 and cells 0 to
            // 2 stay blank.
            int day = i - first + 1;
            boolean inMonth = day >= 1 && day <= days;
            mDayViews[i].setText(inMonth ? String.valueOf(day) : "");
            // onClick reads this tag back; blank cells get null and are disabled so they cannot be
            // clicked.
            mDayViews[i].setTag(inMonth ? day : null);
            mDayViews[i].setEnabled(inMonth);
            mDayViews[i].setSelected(inMonth && year == mSelected.get(Calendar.YEAR)
                    && month == mSelected.get(Calendar.MONTH) && day == mSelected.get(Calendar.DATE));
            // Activated marks the days found in mMarkedDays, using the same key format as
            // addMarkedDay.
            mDayViews[i].setActivated(inMonth && mMarkedDays.contains(year + "-" + month + "-" + day));
        }
    }

    @Override
    public void onClick(View v) {
        int year = mShown.get(Calendar.YEAR);
        int month = mShown.get(Calendar.MONTH);
        if (v.getId() == R.id.calendar_prev || v.getId() == R.id.calendar_next) {
            // Calendar.add carries over into the year: month 0 minus one becomes month 11 of the
            // previous year.
            mShown.add(Calendar.MONTH, v.getId() == R.id.calendar_prev ? -1 : 1);
            show(mShown.get(Calendar.YEAR), mShown.get(Calendar.MONTH));
            // Month changes reach the listener only if it also implements OnMonthChangeListener.
            if (dateChangeListener instanceof OnMonthChangeListener) {
                ((OnMonthChangeListener) dateChangeListener).onDisplayedMonthChange(this, mShown.get(Calendar.YEAR), mShown.get(Calendar.MONTH));
            }
            return;
        }
        // Only enabled in-month cells get here, so the tag holds a day number.
        int day = (Integer) v.getTag();
        // Year and month are those of the shown month, read before any change.
        mSelected.set(year, month, day);
        show(year, month);
        // 点击监听返回 true 表示已处理, 不再通知日期变化
        if ((dayClickListener == null || !dayClickListener.onDayClick(this, year, month, day)) && dateChangeListener != null) {
            dateChangeListener.onSelectedDayChange(this, year, month, day);
        }
    }

    public interface OnMonthChangeListener {
        void onDisplayedMonthChange(ExCalendarView calendarView, int year, int month);
    }

    public interface OnDateChangeListener {
        void onSelectedDayChange(ExCalendarView calendarView, int year, int month, int day);
    }

    public interface OnDayClickListener {
        boolean onDayClick(ExCalendarView calendarView, int year, int month, int day);
    }
}
