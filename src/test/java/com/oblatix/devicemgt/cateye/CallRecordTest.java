/*
 * Drives the bell call record list screen and its detail screen through Robolectric, using device
 * JSON that the base class puts on the cloud server and in the cache. putDoorbell builds the
 * records, open starts the list for a serial, and the helpers find the pull-to-refresh list, count
 * adapter rows, find views by their shown string and wait until loading settles. pull fakes a drag
 * at the top or bottom edge and reports whether the list followed it, which tells whether that
 * direction is still enabled. Every test puts a device first, then opens the screen, then waits
 * before asserting, because loads finish off the main thread.
 */
package com.oblatix.devicemgt.cateye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.oblatix.R;
import com.oblatix.playback.history.HistoryPlaybackActivity;
import com.videogo.restful.bean.resp.BellCallRecordInfo;
import com.videogo.widget.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import testutil.CloudTestBase;

/**
 * The bell call records: the paged list in its screen and the detail screen, against the stand-in
 * cloud server. Record i of a device rang at 10:00 + i minutes; answered when i is even.
 */
public class CallRecordTest extends CloudTestBase {

    /**
     * Minutes after 10:00, carried into the hour: time(34) is 10:34:00 and time(40) is 10:40:00.
     * With a single fixed date, the order of records comes only from i.
     */
    private static String time(int i) {
        return String.format(Locale.US, "2024-05-01 %02d:%02d:00", 10 + i / 60, i % 60);
    }

    /** A device on the server and in the cache with records 0 .. count-1. */
    private void putDoorbell(String serial, String type, int count) {
        // Builds lenient JSON with single quotes. callStatus is 1 - i % 2, so record 0 gets 1 and
        // record 1 gets 0, which are the answered and missed states of the class comment.
        StringBuilder records = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // A comma goes only before records after the first, so a count of 0 leaves
            // bellCallRecords as an empty array.
            records.append(i == 0 ? "" : ",").append("{callingTime:'").append(time(i)).append("', callStatus:")
                    .append(1 - i % 2).append(", answerName:'Ann', channelNo:1}");
        }
        putDevice("{deviceSerial:'" + serial + "', deviceType:'" + type + "', bellCallRecords:[" + records + "]}");
    }

    private static CallRecordActivity open(String serial) {
        // The list screen reads the serial from this extra, and the playback intent is later
        // checked with the same key.
        Intent intent = new Intent().putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", serial);
        // setup runs create, start and resume, so loading has already begun when this returns,
        // though callers must still wait for rows.
        return Robolectric.buildActivity(CallRecordActivity.class, intent).setup().get();
    }

    /**
     * Returns the first PullToRefreshRecyclerView among the children of call_record_content. The
     * loop has no other exit, so the content view must hold one.
     */
    private static PullToRefreshRecyclerView list(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.call_record_content);
        for (int i = 0; ; i++) {
            if (content.getChildAt(i) instanceof PullToRefreshRecyclerView) {
                return (PullToRefreshRecyclerView) content.getChildAt(i);
            }
        }
    }

    private static int rows(Activity activity) {
        // Counts through the adapter rather than laid-out children, so rows scrolled off screen
        // are counted too.
        return list(activity).refreshableView.getAdapter().getItemCount();
    }

    /** The visible views that show the text. */
    private static List<View> shown(Activity activity, int resId) {
        ArrayList<View> views = new ArrayList<View>();
        // ViewGroup.findViewsWithText only descends into visible children and matches text by
        // case-insensitive containment, so a hidden empty or retry view gives an empty list.
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(resId), View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    private static void waitRows(final Activity activity, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count can already match while the refreshing header still shows, so both are
                // awaited before the next pull is started.
                return rows(activity) == count && shown(activity, R.string.pull_refreshing).isEmpty();
            }
        });
    }

    private static void waitShown(final Activity activity, final int resId) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown(activity, resId).isEmpty();
            }
        });
    }

    private static MotionEvent event(int action, int y) {
        // Down time and event time are 0 and x stays at 100; only y changes across the down, move
        // and up of one drag.
        return MotionEvent.obtain(0, 0, action, 100, y, 0);
    }

    /** Scrolls the list to the end that dy pulls from, drags it by dy and lets go; gives how far the list followed the drag. */
    private static int pull(Activity activity, int dy) {
        PullToRefreshRecyclerView list = list(activity);
        RecyclerView recycler = list.refreshableView;
        // A negative dy drags upward, which pulls from the end, so the list is scrolled to its
        // last row first; a positive dy starts from row 0. Idling the main looper lets the scroll
        // apply before any touch.
        recycler.scrollToPosition(dy < 0 ? recycler.getAdapter().getItemCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 300));
        // With dy = -400 the finger goes 300, then 260, then -100, so the drag is in motion before
        // the full move.
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 300 + dy / 10));
        list.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 300 + dy));
        // Read before the up event, while the finger is still down. Zero means the list did not
        // follow, so that direction is off.
        int followed = list.getScrollY();
        list.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 300 + dy));
        return followed;
    }

    @Test
    public void listPagesThroughTheRecords() throws Exception {
        // 35 records against a first page of 30 leave a short second page of 5.
        putDoorbell("DB1", "DOORBELL", 35);
        Activity activity = open("DB1");
        waitRows(activity, 30);
        assertTrue(shown(activity, R.string.door_bell_record_empty_desc).isEmpty());
        // findViewById returns the first match in the recycler, the top row, and that row shows
        // time(34), so the newest record comes first.
        assertEquals(time(34), ((TextView) list(activity).refreshableView.findViewById(R.id.call_record_time)).getText());

        // The next page: the 5 records before the last one shown, appended; a short page ends paging.
        assertTrue(pull(activity, -400) != 0);
        waitRows(activity, 35);
        // Once the short page has loaded, the end pull gives 0: paging is over.
        assertEquals(0, pull(activity, -400));

        // A pull from the start loads the first page again, with the server's newest record.
        serverDevice("DB1").getAsJsonArray("bellCallRecords").add(json("{callingTime:'" + time(40) + "'}"));
        assertTrue(pull(activity, 400) != 0);
        // Back to 30 rather than 35: the refresh replaces the list with a fresh first page instead
        // of adding to it.
        waitRows(activity, 30);
        assertEquals(time(40), ((TextView) list(activity).refreshableView.findViewById(R.id.call_record_time)).getText());
    }

    @Test
    public void withoutRecordsTheEmptyViewShowsAndOnlyThePullFromTheStart() throws Exception {
        putDoorbell("DB1", "DOORBELL_BATTERY", 0);
        Activity activity = open("DB1");
        waitShown(activity, R.string.door_bell_record_empty_desc);
        // With no rows, the end pull does not follow but the start pull does, so the user can
        // still reload.
        assertEquals(0, pull(activity, -400));
        assertTrue(pull(activity, 400) != 0);

        // The empty text depends on the device type: DH1 and X3 get bell_call_record_empty_desc,
        // while the DOORBELL types get the door bell text.
        putDoorbell("DH", "DH1", 0);
        Activity dh1 = open("DH");
        waitShown(dh1, R.string.bell_call_record_empty_desc);

        putDoorbell("X", "X3", 0);
        waitShown(open("X"), R.string.bell_call_record_empty_desc);
    }

    @Test
    public void aFailedFirstLoadShowsTheRetryViewWhoseTapLoadsAgain() throws Exception {
        putDoorbell("DB1", "DOORBELL", 3);
        // With the fault property set, the test expects the first load to fail and show the retry
        // view.
        serverDevice("DB1").addProperty("fault", 99991);
        Activity activity = open("DB1");
        waitShown(activity, R.string.load_fail_retry);
        // Cleared before the tap so that the reload succeeds.
        serverDevice("DB1").remove("fault");
        ((View) shown(activity, R.string.load_fail_retry).get(0).getParent()).performClick();
        waitRows(activity, 3);
        assertTrue(shown(activity, R.string.load_fail_retry).isEmpty());
    }

    @Test
    public void aFailedLaterLoadKeepsTheListAndToasts() throws Exception {
        putDoorbell("DB1", "DOORBELL", 35);
        Activity activity = open("DB1");
        waitRows(activity, 30);
        serverDevice("DB1").addProperty("fault", 99991);
        // The next-page load fails; the 30 rows loaded before must stay.
        pull(activity, -400);
        assertEquals(activity.getString(R.string.refresh_fail), awaitToast());
        assertEquals(30, rows(activity));

        // A failed pull from the start keeps the list, and the next page is still appended.
        pull(activity, 400);
        assertEquals(activity.getString(R.string.refresh_fail), awaitToast());
        serverDevice("DB1").remove("fault");
        // With the fault cleared, the end pull still reaches 35, so neither failure ended paging
        // nor reset the page position.
        pull(activity, -400);
        waitRows(activity, 35);
    }

    @Test
    public void aTappedRowOpensTheDetailWhichSwipesAndPlaysBack() throws Exception {
        putDoorbell("DB1", "DOORBELL", 3);
        Activity list = open("DB1");
        waitRows(list, 3);
        // Rows run newest first, so child 1 of three is record 1, rung at 10:01; it is odd, so it
        // was missed.
        list(list).refreshableView.getChildAt(1).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(BellCallDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("com.mcu.LinkHomeEXTRA_BELLCALL_POS", -1));
        // The detail gets the whole page of records, wrapped by Parceler, plus the tapped
        // position.
        List<BellCallRecordInfo> records = Parcels.unwrap(intent.getParcelableExtra("com.mcu.LinkHomeEXTRA_BELLCALL_INFOS"));
        assertEquals(3, records.size());

        // Built from the very intent the list started, so the detail reads the extras checked
        // above.
        BellCallDetailActivity detail = Robolectric.buildActivity(BellCallDetailActivity.class, intent).setup().get();
        assertEquals(time(1), detail.mMessageTime.getText().toString());
        assertEquals(detail.getString(R.string.bell_call_missed), detail.mCatEyeTitle.getText().toString());
        assertEquals(detail.getString(R.string.bell_call_missed_tip), detail.mCatEyeTip.getText().toString());

        // Swipe to the next (older) record.
        int[] xs = {300, 280, 150, 20};
        // A leftward drag from x 300 to x 20 moves to the next position, which in this
        // newest-first list is record 0, the even and answered one.
        for (int i = 0; i < xs.length; i++) {
            detail.mGallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], 100, 0));
        }
        detail.mGallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 100, 0));
        assertEquals(time(0), detail.mMessageTime.getText().toString());
        assertEquals("Answered by Ann", detail.mCatEyeTip.getText().toString());

        detail.mVideoButton.performClick();
        Intent playback = shadowOf(detail).getNextStartedActivity();
        assertEquals(HistoryPlaybackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals("DB1", playback.getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID"));
        // SimpleDateFormat parses in the JVM default time zone, so this matches only if the app
        // turns callingTime into epoch milliseconds the same way.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time(0)).getTime(),
                playback.getLongExtra("com.mcu.LinkHome.EXTRA_PLAYBACK_TIME", 0));

        detail.findViewById(R.id.title_bar_back).performClick();
        assertTrue(detail.isFinishing());
    }
}
