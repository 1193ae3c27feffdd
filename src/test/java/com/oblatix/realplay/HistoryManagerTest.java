/*
 * Runs MultiRealPlayActivity's history mode end to end: each test seeds C1 with two cloud records
 * and one device record dated today, opens live view, hands the picture view a surface and taps
 * the history button. The player and PanoramicManager tokens are reset before each test, so no
 * playback or token state carries over. Playback and the screen's timed updates run on the main
 * looper, so every wait goes through await, which advances that looper on each poll. awaitPlaying
 * counts a file as playing once the pause button is enabled and no loading text is shown. Checks
 * then read PlaybackView's current RemotePlayBackFile, the views and the server's stored JSON.
 */
package com.oblatix.realplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.playback.core.PlaybackView;
import com.oblatix.widget.HistoryView;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import testutil.CloudTestBase;
import unnamed.PanoramicManager;

/**
 * The history part of the live view screen on the stand-in server and media engine: today's cloud
 * and device records on the time shaft and in the list, the one at the chosen time playing, the
 * portrait and full-screen controls and a failed load.
 */
public class HistoryManagerTest extends CloudTestBase {
    /**
     * Today's date as yyyy-MM-dd, computed once when the class loads; open() puts it in place of
     * the "T " prefix so every record falls on the day the screen shows.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    /**
     * The two %d slots take the device status and support_cloud. Cloud file 101 lasts three
     * seconds from 08:00, cloud file 102 runs 13:10 to 13:40 and the device's local file covers
     * 09:00 to 11:00, so in time order the list is 101 (position 0), the local file (1), 102 (2).
     */
    private static final String DEVICE = "{deviceSerial:'C1', name:'Cam', deviceType:'X3', status:%d, verifyCode:'ABCDEF',"
            + " supports:{support_cloud:'%d', support_storage:'1', support_fisheye:'1'}, cloudFiles:["
            + "{fileId:101, channelNo:1, startTime:'T 08:00:00', stopTime:'T 08:00:03', downLoadPath:'localhost:8554'},"
            + "{fileId:102, channelNo:1, startTime:'T 13:10:00', stopTime:'T 13:40:00', downLoadPath:'localhost:8554'}],"
            + " localFiles:[{channelNo:1, startTime:'T 09:00:00', stopTime:'T 11:00:00'}]}";
    /**
     * Kept so tests can push configuration changes through the activity's lifecycle.
     */
    private ActivityController<MultiRealPlayActivity> mController;
    private MultiRealPlayActivity mActivity;
    private PlaybackView mPlaybackView;

    @Before
    public void setUp() {
        EZMediaPlayer.reset();
        PanoramicManager.getInstance().resetTokens();
        // The intent names C1 channel 1, so that camera is cached before any open.
        cacheCamera("{deviceSerial:'C1', channelNo:1}");
    }

    /** Opens the live view for C1, gives the picture a surface as the system would, and opens history. */
    private void open(int status, int cloud) {
        // Every 'T hh:mm:ss' becomes today's date followed by the same time, for example 'T
        // 08:00:00' becomes today at 08:00:00.
        putDevice(String.format(DEVICE, status, cloud).replace("'T ", "'" + TODAY + " "));
        Intent intent = new Intent().putExtra("deviceSerial", "C1").putExtra("channelNo", 1);
        mController = Robolectric.buildActivity(MultiRealPlayActivity.class, intent).setup();
        mActivity = mController.get();
        // Each callback registered on play_view's fake holder gets surfaceCreated with a holder
        // whose getSurface returns this Surface over a SurfaceTexture, so code asking the holder
        // gets a usable surface.
        final Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder holder = new org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view(R.id.play_view)).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        mPlaybackView = (PlaybackView) view(R.id.playback_view);
        click(R.id.realplay_history_btn);
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    /**
     * isShown also needs every ancestor to be visible and attached, so a view hidden through its
     * parent counts as not shown.
     */
    private boolean shown(int id) {
        return view(id).isShown();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Idling the main looper after the click runs what the click posted before the test goes on.
     */
    private void click(int id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Today at hour:minute with seconds and milliseconds zeroed in the default time zone, matching
     * how the records' times were written; at(13, 20) is today at 13:20:00.000.
     */
    private static Calendar at(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    private RemotePlayBackFile playing() {
        return mPlaybackView.getPlayBackFile();
    }

    /** Waits until a file plays, running the screen's one-second OSD updates as time goes by. */
    private void await(final Callable<Boolean> condition) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Each poll advances the main looper's clock by 100 ms and runs the work that
                // became due, so timed UI updates move forward while waitUntil retries.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return condition.call();
            }
        });
    }

    private void awaitPlaying() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(R.id.remote_playback_pause_btn).isEnabled() && !shown(R.id.loading_text);
            }
        });
    }

    @Test
    public void theDaysRecordsShowOnTheShaftAndInTheListAndTheChosenOnePlays() throws Exception {
        open(1, 1);
        awaitPlaying();
        // History opens on the time tab, with the shaft shown and the list layout hidden.
        assertTrue(view(R.id.history_time_tab).isSelected() && shown(R.id.time_shaft_view) && !shown(R.id.main_layout));
        assertEquals(TODAY, text(R.id.history_title_text));
        assertEquals("Cam", text(R.id.title_text));
        // The day's first record plays from its start.
        assertEquals(101, playing().cloudFile.getFileId());
        // Compared to the millisecond, so playback has to start exactly at 08:00:00.
        assertEquals(at(8, 0).getTimeInMillis(), playing().startTime.getTimeInMillis());

        // The list tab lists the three files in time order; a tap plays one.
        click(R.id.history_list_tab);
        assertTrue(shown(R.id.main_layout) && !shown(R.id.time_shaft_view));
        HistoryView list = (HistoryView) view(R.id.history_include);
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 is the local file, since it sorts between the 08:00 and 13:10 cloud records,
        // and device files are labelled "(Device)".
        assertEquals("09:00:00 - 11:00:00 (Device)", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        list.performItemClick(null, 1, 1);
        awaitPlaying();
        // A device record plays through remoteFile rather than cloudFile.
        assertNotNull(playing().remoteFile);

        // Dragging the shaft from 09:00 to 13:20 plays the cloud record there from that time.
        click(R.id.history_time_tab);
        View shaft = view(R.id.time_shaft_view);
        // One hour of shaft is 60 dip, so moving the finger left by 13/3 hours moves the time 4 h
        // 20 min; at a density of 1 the finger goes from x 500 to 240.
        float hour = Utils.dipToPx(mActivity, 60);
        // All three events share one timestamp, which the shaft still reads as a press, drag and
        // release.
        long now = SystemClock.uptimeMillis();
        shaft.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 10, 0));
        shaft.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 500 - hour * 13 / 3, 10, 0));
        shaft.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500 - hour * 13 / 3, 10, 0));
        awaitPlaying();
        assertEquals(102, playing().cloudFile.getFileId());
        // A tolerance of 60000 ms allows for pixel rounding when the drag distance is turned into
        // a time.
        assertEquals(at(13, 20).getTimeInMillis(), playing().startTime.getTimeInMillis(), 60000);
    }

    @Test
    public void theControlsActInPortraitAndFullScreen() throws Exception {
        open(1, 1);
        awaitPlaying();
        // Pause and resume.
        click(R.id.remote_playback_pause_btn);
        assertTrue(view(R.id.remote_playback_pause_btn).isSelected() && shown(R.id.play_icon));
        // The shown time must not move across 1.2 s of real time while paused.
        long paused = mPlaybackView.getPlayer().getOsdTime().getTimeInMillis();
        Thread.sleep(1200);
        assertEquals(paused, mPlaybackView.getPlayer().getOsdTime().getTimeInMillis());
        click(R.id.remote_playback_pause_btn);
        assertFalse(view(R.id.remote_playback_pause_btn).isSelected() || shown(R.id.play_icon));
        // Sound.
        click(R.id.remote_playback_sound_btn);
        assertTrue(view(R.id.remote_playback_sound_btn).isSelected());
        // Speed: the dialog's pick reaches the player, which answers with its new speed.
        click(R.id.history_speed_btn);
        ListView speeds = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.history_speed_list);
        // Position 5 in the speed list is the 4X entry; the text is awaited because the button
        // only changes once the player answers with its new speed.
        speeds.performItemClick(speeds.getChildAt(5), 5, 5);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "4X".equals(text(R.id.full_remote_playback_speed_btn));
            }
        });
        // The fisheye camera's button opens the fisheye popup.
        click(R.id.remote_playback_fec_btn);
        assertTrue(shadowOf(mActivity.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(mActivity.getApplication()).getLatestPopupWindow().dismiss();
        // Capture and record save their files.
        click(R.id.simplify_time_screenshot_iv);
        assertEquals("Picture saved to the album", awaitToast());
        click(R.id.simplify_time_video_iv);
        assertTrue(view(R.id.simplify_time_video_iv).isSelected());
        Thread.sleep(300);
        click(R.id.simplify_time_video_iv);
        assertEquals("Video saved to the album", awaitToast());
        // The picture, the video and its still, beside the thumbnails' folder.
        assertEquals(4, new File(mActivity.getExternalFilesDir(null), "C1").list().length);

        // Full screen: the full-screen controls replace the portrait ones and act the same.
        Configuration land = new Configuration(mActivity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange delivers the landscape configuration through the activity's
        // lifecycle; portrait is restored the same way below.
        mController.configurationChange(land);
        assertTrue(shown(R.id.full_remote_playback_pause_btn) && shown(R.id.full_remoteplayback_file_time_bar));
        assertFalse(shown(R.id.title_layout) || shown(R.id.remote_playback_pause_btn));
        click(R.id.full_remote_playback_pause_btn);
        assertTrue(view(R.id.full_remote_playback_pause_btn).isSelected());
        click(R.id.full_remote_playback_capture_btn);
        assertEquals("Picture saved to the album", awaitToast());
        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        mController.configurationChange(port);
        assertTrue(shown(R.id.title_layout) && !shown(R.id.full_remote_playback_pause_btn));

        // Settings opens the device's settings; the device text returns to live view.
        click(R.id.device_settings);
        Intent settings = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen receives the device serial under this extra key.
        assertEquals("C1", settings.getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID"));
        // The device text leaves history: the history layout hides and the live camera view shows.
        click(R.id.preview_device_text);
        assertFalse(shown(R.id.history_layout));
        assertTrue(shown(R.id.realplay_camera));
    }

    @Test
    public void downloadSavesTheFileAndDeleteRemovesTheCloudRecord() throws Exception {
        open(1, 1);
        awaitPlaying();
        // Download records the playing file to its end, then saves it through downloadVideo.
        click(R.id.vertical_remote_playback_download_btn);
        // While the download runs, its layout shows one file in progress, and it hides once the
        // file is saved.
        assertTrue(shown(R.id.history_down_layout));
        assertEquals("1 downloading", text(R.id.downloading_number));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown(R.id.history_down_layout);
            }
        });
        assertEquals("Recording downloaded", awaitToast());

        // Delete asks, then deletes the cloud record at the play time on the server and from the day.
        click(R.id.history_list_tab);
        ((HistoryView) view(R.id.history_include)).performItemClick(null, 2, 2);
        awaitPlaying();
        // Position 2, cloud record 102, was just chosen, so the delete targets it; afterwards
        // every cloud file left on the server has id 101 and the list drops from 3 items to 2.
        click(R.id.remote_playback_delete_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Recording deleted", awaitToast());
        for (JsonElement file : serverDevice("C1").getAsJsonArray("cloudFiles")) {
            assertEquals(101, file.getAsJsonObject().get("fileId").getAsInt());
        }
        assertEquals(2, ((HistoryView) view(R.id.history_include)).getAdapter().getCount());
        // A device file cannot be deleted.
        ((HistoryView) view(R.id.history_include)).performItemClick(null, 1, 1);
        awaitPlaying();
        // Position 1 is the device record, for which the delete button stays disabled.
        assertFalse(view(R.id.remote_playback_delete_btn).isEnabled());
    }

    @Test
    public void aFailedLoadShowsTheExceptionViewWithItsReason() throws Exception {
        // Offline and without cloud support, the load is expected to fail and show code 330007 in
        // the reason text.
        open(0, 0);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(R.id.time_exception_layout);
            }
        });
        assertEquals("Loading the recordings failed (330007), tap to retry", text(R.id.reason_tv));
        // Once the device is online, a tap on the exception view loads the day again.
        putDevice(String.format(DEVICE, 1, 0).replace("'T ", "'" + TODAY + " "));
        click(R.id.exception_btn);
        awaitPlaying();
        assertNotNull(playing().remoteFile);
    }
}
