/*
 * Exercises four playback popups, each built on a freshly set-up RootActivity: the speed dialog,
 * the record calendar, the zoom tip and FecPlayPopupWindow. Listener callbacks append a short text
 * to mReports, so comparing mReports.toString() with an expected list checks both which reports
 * came and in what order. Calendar tests seed the server with C1's record dates, open the popup
 * for a day in May 2024 and wait for its wait dialog to close before reading which day cells are
 * marked. Views are reached through the popups' fields, through ids, or by matching their text.
 */
package com.oblatix.widget.realplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.oblatix.playback.history.ZoomBarPopupWindow;
import com.oblatix.realplay.HistorySpeedDialog;
import com.oblatix.widget.loopview.LoopView;
import com.videogo.camera.CameraInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.widget.ExCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

import testutil.CloudTestBase;
import unnamed.DeviceInfoManager;

/**
 * The playback popups, each opened from a plain screen as the playback screens open it.
 */
public class PlaybackPopupsTest extends CloudTestBase {
    /**
     * JUnit makes a new test instance per test method, so each test starts with an empty list
     * shared by all its listeners.
     */
    private final List<String> mReports = new ArrayList<String>();

    /** A plain screen of the app, as the playback screens are. */
    private static Activity host() {
        return Robolectric.buildActivity(RootActivity.class).setup().get();
    }

    /**
     * Idles the main looper after the click so work the click posted has run before any assertion.
     */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * string exactly, or null when none matches; buttons match too because they extend TextView.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- HistorySpeedDialog

    private HistorySpeedDialog openSpeedDialog(int speed) {
        // Opened with speed 1, the check starts on 1X at position 3.
        HistorySpeedDialog dialog = new HistorySpeedDialog(host(), speed);
        dialog.setOnHistorySpeedItemClickListener(new HistorySpeedDialog.OnHistorySpeedItemClickListener() {
            @Override
            public void onSpeedItemClickListener(int speed) {
                mReports.add("speed " + speed);
            }
        });
        dialog.show();
        // Idling lets the list lay out its rows, which getChildAt and checked need.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static boolean checked(ListView list, int position) {
        // A row counts as checked when its select mark is VISIBLE; getChildAt(position) matches
        // the list position only while the first row is child 0.
        return list.getChildAt(position).findViewById(R.id.history_speed_select).getVisibility() == View.VISIBLE;
    }

    @Test
    public void speedDialogReportsAnotherSpeedOnceAndMovesTheCheck() {
        HistorySpeedDialog dialog = openSpeedDialog(1);
        ListView list = (ListView) dialog.findViewById(R.id.history_speed_list);
        String[] texts = {"1/8X", "1/4X", "1/2X", "1X", "2X", "4X", "8X"};
        // All seven speeds are laid out as children at once.
        assertEquals(texts.length, list.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((TextView) list.getChildAt(i).findViewById(R.id.history_speed_tv)).getText().toString());
            assertEquals(i == 3, checked(list, i));
        }
        list.performItemClick(list.getChildAt(5), 5, 5);
        // The same row is tapped twice but reported once, so a tap on the speed already chosen
        // reports nothing.
        list.performItemClick(list.getChildAt(5), 5, 5);
        ShadowLooper.idleMainLooper();
        assertEquals("[speed 4]", mReports.toString());
        assertTrue(checked(list, 5));
        assertFalse(checked(list, 3));
        click(dialog.findViewById(R.id.history_speed_cancel));
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "w320dp-h400dp-mdpi")
    public void speedListIsCappedOnAShortScreen() {
        ListView list = (ListView) openSpeedDialog(1).findViewById(R.id.history_speed_list);
        // At 400 dp of screen height and 1 px per dp, the list height is capped at 400 - 130 = 270
        // px.
        assertEquals(400 - 130, list.getLayoutParams().height);
    }

    // ---- CalendarPopupWindow

    private static final String CAMERA = "{deviceSerial:'C1', channelNo:1}";

    /** A device with cloud records on 3 and 20 May 2024 and 28 April, local ones on 5 May and 1 March. */
    private void putCalendarDevice(int status) {
        // The channel 2 record on the 21st belongs to another channel, so it must not mark a day
        // for the channel 1 camera.
        putDevice("{deviceSerial:'C1', status:" + status + ", cloudFiles:["
                + "{channelNo:1, startTime:'2024-05-03 10:00:00'}, {channelNo:1, startTime:'2024-05-20 08:00:00'},"
                + "{channelNo:2, startTime:'2024-05-21 08:00:00'}, {channelNo:1, startTime:'2024-04-28 23:00:00'}],"
                + "localFiles:[{channelNo:1, startTime:'2024-05-05 01:00:00'}, {channelNo:1, startTime:'2024-03-01 01:00:00'}]}");
    }

    private CalendarPopupWindow openCalendar(boolean lan, boolean hideTime) throws Exception {
        Activity host = host();
        CameraInfoEx camera = cacheCamera(CAMERA);
        // GregorianCalendar months start at 0, so this is 15 May 2024 at 09:30, the day selected
        // when the popup opens.
        final CalendarPopupWindow popup = new CalendarPopupWindow(host, host.findViewById(android.R.id.content), 0,
                new GregorianCalendar(2024, 4, 15, 9, 30).getTime(), camera, lan, true, true, hideTime);
        popup.setOnCalendarSelectDayClickListener(new CalendarPopupWindow.OnCalendarSelectDayClickListener() {
            @Override
            public void onCalendarSelectDayClickListener(PopupWindow window, Date cdate, int hour, int minute) {
                // %tF formats the chosen day as yyyy-MM-dd, followed by the hour and minute the
                // listener received.
                mReports.add(String.format("%tF %d:%d", cdate, hour, minute));
            }
        });
        // The popup queries the month's record days as it opens, so the test returns only after
        // that query's wait dialog closes.
        awaitQuery();
        return popup;
    }

    /** Waits until the popup's query has closed its wait dialog. */
    private static void awaitQuery() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Takes the latest dialog to be the popup's wait dialog; with no dialog ever shown
                // this would be null and the poll would throw.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** The shown month's day cells that are marked, as "d,d,...". */
    private static String markedDays(CalendarPopupWindow popup) {
        // Collects the marked days' numbers joined by commas; for May that gives "3,5,20".
        StringBuilder days = new StringBuilder();
        List<View> cells = new ArrayList<View>();
        collectDays(popup.calendarView, cells);
        for (View cell : cells) {
            if (cell.isActivated()) {
                days.append(days.length() == 0 ? "" : ",").append(((TextView) cell).getText());
            }
        }
        return days.toString();
    }

    /**
     * Leaves whose tag is an Integer count as day cells, collected in layout order; containers are
     * only searched, never added.
     */
    private static void collectDays(View view, List<View> cells) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectDays(((ViewGroup) view).getChildAt(i), cells);
            }
        } else if (view.getTag() instanceof Integer) {
            cells.add(view);
        }
    }

    private static View day(CalendarPopupWindow popup, int day) {
        List<View> cells = new ArrayList<View>();
        collectDays(popup.calendarView, cells);
        // The first collected cell is taken to be day 1 of the shown month, so day 15 is the
        // fifteenth cell.
        return cells.get(day - 1);
    }

    private static void showMonth(CalendarPopupWindow popup, int id) throws Exception {
        click(popup.calendarView.findViewById(id));
        awaitQuery();
    }

    @Test
    public void calendarMarksRecordDaysAndQueriesEachMonthOnce() throws Exception {
        putCalendarDevice(1);
        CalendarPopupWindow popup = openCalendar(false, false);
        assertTrue(popup.getCalendarPopupWindow().isShowing());
        // Cloud records on the 3rd and 20th and the local one on the 5th are marked.
        assertEquals("3,5,20", markedDays(popup));
        assertTrue(day(popup, 15).isSelected());
        // Records added now show only in a month that was not loaded yet.
        serverDevice("C1").getAsJsonArray("cloudFiles").add(json("{channelNo:1, startTime:'2024-04-10 00:00:00'}"));
        serverDevice("C1").getAsJsonArray("cloudFiles").add(json("{channelNo:1, startTime:'2024-03-09 00:00:00'}"));
        showMonth(popup, R.id.calendar_prev);
        assertEquals("28", markedDays(popup));
        showMonth(popup, R.id.calendar_prev);
        assertEquals("1,9", markedDays(popup));
        // Going back to April shows only 28 again, so a month already loaded is not queried a
        // second time.
        showMonth(popup, R.id.calendar_next);
        assertEquals("28", markedDays(popup));
    }

    @Test
    public void calendarOfflineShowsTheToastAndDoesNotQuery() throws Exception {
        putCalendarDevice(1);
        CalendarPopupWindow popup = openCalendar(false, false);
        serverDevice("C1").getAsJsonArray("cloudFiles").add(json("{channelNo:1, startTime:'2024-06-02 00:00:00'}"));
        ConnectivityManager connectivity = (ConnectivityManager) popup.calendarView.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the month change toast and skip the query, so June's new
        // record is never marked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(popup.calendarView.findViewById(R.id.calendar_next));
        assertEquals(popup.calendarView.getContext().getString(R.string.no_network_connection_search_fail), ShadowToast.getTextOfLatestToast());
        awaitQuery();
        assertEquals("", markedDays(popup));
    }

    @Test
    public void calendarDayClickResetsTheWheelsAndConfirmReportsTheTime() throws Exception {
        putCalendarDevice(1);
        CalendarPopupWindow popup = openCalendar(false, false);
        View content = popup.getCalendarPopupWindow().getContentView();
        LoopView hour = (LoopView) content.findViewById(R.id.hour_loop_view);
        LoopView minute = (LoopView) content.findViewById(R.id.minute_loop_view);
        // Wheel positions map one to one to values, so position 23 and 45 below give 23:45.
        hour.setCurrentPosition(9);
        minute.setCurrentPosition(30);
        // Choosing a day resets both wheels to 0 and moves the selection from the 15th to the
        // 20th.
        click(day(popup, 20));
        assertEquals(0, hour.getSelectedItem());
        assertEquals(0, minute.getSelectedItem());
        assertTrue(day(popup, 20).isSelected() && !day(popup, 15).isSelected());
        hour.setCurrentPosition(23);
        minute.setCurrentPosition(45);
        // Confirm reports the selected day with the wheels' current hour and minute.
        click(findByText(content, content.getContext().getString(R.string.confirm)));
        assertEquals("[2024-05-20 23:45]", mReports.toString());
        click(findByText(content, content.getContext().getString(R.string.cancel)));
        assertFalse(popup.getCalendarPopupWindow().isShowing());
    }

    @Test
    public void calendarOfAnUnknownDeviceCloses() throws Exception {
        // C1 is cached as a camera but the server has no such device, so the popup closes by
        // itself.
        CalendarPopupWindow popup = openCalendar(false, false);
        assertFalse(popup.getCalendarPopupWindow().isShowing());
    }

    @Test
    public void calendarOfALanDeviceOfflineMarksCloudDaysOnlyAndHidesTheTime() throws Exception {
        // Status 0 makes C1 offline; it is registered as a LAN device, then dropped from
        // DeviceInfoManager, so the popup must find it through LanDeviceManage.
        putCalendarDevice(0);
        LanDeviceManage.getInstance().addLanDevice(DeviceInfoManager.getInstance().getDeviceInfoEx("C1"));
        DeviceInfoManager.getInstance().clearDevices();
        CalendarPopupWindow popup = openCalendar(true, true);
        assertTrue(popup.getCalendarPopupWindow().isShowing());
        // Only cloud days 3 and 20 are marked, without the local 5th, and the time wheels are
        // hidden because hideTime is true.
        assertEquals("3,20", markedDays(popup));
        assertEquals(View.GONE, popup.mCalenderTimeLayout.getVisibility());
    }

    // ---- ZoomBarPopupWindow

    @Test
    public void zoomTipSitsLeftOfItsAnchorCentredOnIt() {
        Activity activity = host();
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        View anchor = new View(activity);
        // The anchor is 40 by 80 px, placed 200 px from the left and 150 px from the top of the
        // content view.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(40, 80);
        lp.leftMargin = 200;
        lp.topMargin = 150;
        content.addView(anchor, lp);
        ShadowLooper.idleMainLooper();
        ZoomBarPopupWindow tip = new ZoomBarPopupWindow(activity, "2X");
        tip.show(anchor);
        ShadowLooper.idleMainLooper();
        View text = tip.getChildAt(0);
        int[] at = new int[2];
        int[] anchorAt = new int[2];
        text.getLocationInWindow(at);
        anchor.getLocationInWindow(anchorAt);
        // The tip's right edge must touch the anchor's left edge, and both vertical centres must
        // agree within 1 px.
        assertEquals(anchorAt[0], at[0] + text.getWidth());
        assertEquals(anchorAt[1] + anchor.getHeight() / 2, at[1] + text.getHeight() / 2, 1);
        tip.dismiss();
        // The tip is a view added to the window, so dismissing it removes it from its parent.
        assertNull(tip.getParent());
    }

    // ---- FecPlayPopupWindow

    @Test
    public void fecPopupMarksTheCurrentChoiceAndReportsATap() {
        Activity activity = host();
        // Opened with the ceiling place and the 360 panorama mode selected.
        FecPlayPopupWindow popup = new FecPlayPopupWindow(activity, FecPlayPopupWindow.PLACE_CEILING,
                FecPlayPopupWindow.MODE_PANORAMA_360, new FecPlayPopupWindow.OnFecPlayListener() {
            @Override
            public void onFecPlaceChanged(int place) {
                mReports.add("place " + place);
            }

            @Override
            public void onFecModeChanged(int mode) {
                mReports.add("mode " + mode);
            }
        });
        popup.show(activity.findViewById(android.R.id.content));
        assertTrue(popup.isShowing());
        assertTrue(popup.mCeilingBtn.isSelected() && popup.mCeilingTextView.isSelected() && !popup.mWellBtn.isSelected());
        assertTrue(popup.mPanorama360Btn.isSelected() && !popup.mFisheyeBtn.isSelected());
        click(popup.mWellBtn);
        click(popup.mPtz4Btn);
        // Tapping PTZ4 a second time reports nothing, so each choice is reported only once it
        // changes: place 2 for well, mode 3 for PTZ4.
        click(popup.mPtz4Btn);
        assertEquals("[place 2, mode 3]", mReports.toString());
        assertTrue(popup.mWellBtn.isSelected() && popup.mWellImageView.isSelected() && !popup.mCeilingBtn.isSelected());
        assertTrue(popup.mPtz4Btn.isSelected() && !popup.mPanorama360Btn.isSelected());
    }
}
