/*
 * Fills six view fields of a CalendarPopupWindow from the given source view by id and type, and
 * clears them again in unbind(). Each lookup fails with the quoted field name if its id is missing
 * or holds a different view type. No click listeners are set, so unbind has only fields to null.
 */
package com.oblatix.widget.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.oblatix.widget.loopview.LoopView;
import com.videogo.widget.ExCalendarView;
import com.videogo.widget.TitleBar;

/**
 * Binds the views of CalendarPopupWindow in its inflated calendar_popup_layout.
 */
public class CalendarPopupWindow_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; null marks the binding as cleared.
     */
    private CalendarPopupWindow target;

    @UiThread
    public CalendarPopupWindow_ViewBinding(CalendarPopupWindow target, View source) {
        this.target = target;

        // The source must already hold the inflated popup layout, or this lookup throws.
        target.mCalenderTimeLayout = Utils.findRequiredViewAsType(source, R.id.calender_time_layout, "field 'mCalenderTimeLayout'", ViewGroup.class);
        target.mHourLoopView = Utils.findRequiredViewAsType(source, R.id.hour_loop_view, "field 'mHourLoopView'", LoopView.class);
        target.mMinuteLoopView = Utils.findRequiredViewAsType(source, R.id.minute_loop_view, "field 'mMinuteLoopView'", LoopView.class);
        target.mLoadingFailingTv = Utils.findRequiredViewAsType(source, R.id.loading_failing_tv, "field 'mLoadingFailingTv'", TextView.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", ExCalendarView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarPopupWindow target = this.target;
        // A binding can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the guard above trips on any later call.
        this.target = null;

        target.mCalenderTimeLayout = null;
        target.mHourLoopView = null;
        target.mMinuteLoopView = null;
        target.mLoadingFailingTv = null;
        target.calendarView = null;
        target.mTitleBar = null;
    }
}
