/*
 * Drives the history playback screen end to end. Each test puts a camera on the server from the
 * DEVICE template and opens the screen at a time of day. It then waits for playback or a failure
 * text and checks the player, the time bar drawing or the server state. The screen is always
 * opened through its launch method from a plain host activity, and its SurfaceView callbacks are
 * fired by hand so the player has a Surface. Waits poll visible state rather than fixed delays,
 * and click idles the main looper so posted UI work has run before the next check.
 */
package com.oblatix.playback.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.oblatix.R;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.oblatix.player.EZMediaPlayer;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import testutil.CloudTestBase;
import unnamed.DeviceInfoManager;
import unnamed.PanoramicManager;

/**
 * The history playback screen on the stand-in server and media engine: a day's cloud and device
 * records on the time bar, the file at the start time playing, the controls and the error paths.
 */
public class HistoryPlaybackTest extends CloudTestBase {
    /**
     * The first %d is the device status (1 online, 0 offline) and the second is file 102's crypt.
     * Day 3 holds cloud records 08:00-08:30 and 13:10-13:40 plus a device record 09:00-11:00,
     * while day 2 holds only cloud record 103. keyChecksum is MD5 applied twice to "secret", the
     * password the encryption test types.
     */
    private static final String DEVICE = "{deviceSerial:'C1', name:'Cam', deviceType:'X3', status:%d, verifyCode:'ABCDEF',"
            + " supports:{support_cloud:'1', support_storage:'1', support_fisheye:'1'}, cloudFiles:["
            + "{fileId:101, channelNo:1, startTime:'2024-05-03 08:00:00', stopTime:'2024-05-03 08:30:00', downLoadPath:'localhost:8554'},"
            + "{fileId:102, channelNo:1, startTime:'2024-05-03 13:10:00', stopTime:'2024-05-03 13:40:00', downLoadPath:'localhost:8554',"
            + " crypt:%d, keyChecksum:'" + MD5Util.md5(MD5Util.md5("secret")) + "', formatType:1},"
            + "{fileId:103, channelNo:1, startTime:'2024-05-02 10:00:00', stopTime:'2024-05-02 10:30:00', downLoadPath:'localhost:8554'}],"
            + " localFiles:[{channelNo:1, startTime:'2024-05-03 09:00:00', stopTime:'2024-05-03 11:00:00'}]}";
    /**
     * Holds the screen from the last open call; every helper below reads it, so a second open in
     * one test switches them to the new screen.
     */
    private HistoryPlaybackActivity mActivity;

    @Before
    public void setUp() {
        // The media player class and the panoramic tokens are static and would carry over between
        // tests; camera C1, channel 1, is cached for every test.
        EZMediaPlayer.reset();
        PanoramicManager.getInstance().resetTokens();
        cacheCamera("{deviceSerial:'C1', channelNo:1}");
    }

    private static Calendar at(int day, int hour, int minute) {
        // Hour and minute in May 2024, with seconds zero, in the default time zone.
        return new GregorianCalendar(2024, Calendar.MAY, day, hour, minute);
    }

    /** Opens the screen as the bell call detail does, and gives its picture a surface as the system would. */
    private HistoryPlaybackActivity open(Calendar time) {
        return open("C1", time);
    }

    private HistoryPlaybackActivity open(String deviceSerial, Calendar time) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The started intent is what builds the screen, so its extras are exactly what launch
        // writes.
        HistoryPlaybackActivity.launch(host, deviceSerial, 1, time.getTimeInMillis());
        mActivity = Robolectric.buildActivity(HistoryPlaybackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // SurfaceTexture(0) backs a real Surface object that the holder below hands out.
        final Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        SurfaceView view = (SurfaceView) mActivity.findViewById(R.id.play_view);
        // Each callback the screen added to its view's holder is told the surface exists, as the
        // system would once the view is shown.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return mActivity;
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void awaitPlaying() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Playing means the play button is selected and the loading text is hidden.
                return mActivity.mPortraitHolder.mPlayButton.isSelected() && !shown(R.id.loading_text);
            }
        });
    }

    private void awaitFailure(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Needs the failure text to be visible and to carry exactly the given message.
                return shown(R.id.failure_text) && text(R.id.failure_text).equals(text);
            }
        });
    }

    private static void click(View view) {
        view.performClick();
        // Idling lets the work the click posted to the main thread run before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private RemotePlayBackFile playing() {
        return mActivity.mPlaybackView.getPlayBackFile();
    }

    private long osdTime() {
        return mActivity.mPlaybackView.getPlayer().getOsdTime().getTimeInMillis();
    }

    /** The records the portrait time bar draws: "cloud|local from-to" in minutes of the day. */
    private String timeBarFiles() {
        View bar = mActivity.mPortraitHolder.mTimeBar;
        // Drawing into a bare Canvas lets the legacy shadow record every drawRect with its paint.
        Canvas canvas = new Canvas();
        bar.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // The parent's width spans 360 minutes and the bar starts half a width in, so a drawn x
        // maps to minute (x - width/2) * 360 / width: with width 720, x 1440 gives (1440 - 360) *
        // 360 / 720 = 540, that is 09:00.
        int width = ((View) bar.getParent()).getWidth();
        StringBuilder files = new StringBuilder();
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent rect = drawn.getDrawnRect(i);
            // Rectangles in the cloud color count as cloud; any other color is reported as local.
            boolean cloud = rect.paint.getColor() == mActivity.getResources().getColor(R.color.time_bar_cloud_file);
            files.append(cloud ? " cloud " : " local ").append(Math.round((rect.left - width / 2f) * 360 / width))
                    .append('-').append(Math.round((rect.right - width / 2f) * 360 / width));
        }
        return files.toString().trim();
    }

    @Test
    public void theDaysRecordsShowOnTheTimeBarAndTheFileAtTheStartTimePlays() throws Exception {
        putDevice(String.format(DEVICE, 1, 0));
        open(at(3, 9, 30));
        assertTrue(shown(R.id.loading_text));
        awaitPlaying();
        assertEquals("2024-05-03", mActivity.mPortraitHolder.mTimeTextView.getText().toString());
        // Cloud 103 is on May 2 and is not drawn; 09:30 falls in the device record 09:00-11:00, so
        // the device's file plays.
        assertEquals("local 540-660 cloud 480-510 cloud 790-820", timeBarFiles());
        // The device's file plays from the start time, on a picture of the video's shape.
        assertNotNull(playing().remoteFile);
        // The OSD time must lie within five seconds of 09:30.
        assertEquals(at(3, 9, 30).getTimeInMillis(), osdTime(), 5000);
        ViewGroup.LayoutParams picture = view(R.id.play_view).getLayoutParams();
        // A width of 1080 gives 1080 * 720 / 1280 = 607 in integer arithmetic.
        assertEquals(picture.width * 720 / 1280, picture.height);

        // A day without records.
        open(at(4, 9, 30));
        // May 4 has no records, so a failure text replaces playback.
        awaitFailure("No recordings on this day");
    }

    @Test
    public void theControlsActOnThePlayback() throws Exception {
        putDevice(String.format(DEVICE, 1, 0));
        open(at(3, 9, 30));
        awaitPlaying();
        PortraitViewHolder portrait = mActivity.mPortraitHolder;
        // Play pauses and resumes.
        click(portrait.mPlayButton);
        assertTrue(shown(R.id.play_icon));
        // While paused, the OSD time stays the same over 1.2 s.
        long paused = osdTime();
        Thread.sleep(1200);
        assertEquals(paused, osdTime());
        click(portrait.mPlayButton);
        assertTrue(portrait.mPlayButton.isSelected() && !shown(R.id.play_icon));
        // Sound.
        click(portrait.mSoundButton);
        assertFalse(portrait.mSoundButton.isSelected());
        click(portrait.mSoundButton);
        assertTrue(portrait.mSoundButton.isSelected());
        // Speed: the dialog's pick reaches the player, which answers with its new speed.
        click(portrait.mSpeedButton);
        ListView speeds = (ListView) mActivity.mSpeedDialog.findViewById(R.id.history_speed_list);
        // Position 4 of the speed list is the one expected to give 2X, which shows on the
        // landscape speed text once the player answers.
        speeds.performItemClick(speeds.getChildAt(4), 4, 4);
        assertFalse(mActivity.mSpeedDialog.isShowing());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2X".equals(mActivity.mLandscapeHolder.mSpeedTextView.getText().toString());
            }
        });
        // Capture and record save their files.
        click(portrait.mCaptureButton);
        assertEquals("Picture saved to the album", awaitToast());
        click(portrait.mRecordButton);
        assertTrue(portrait.mRecordButton.isSelected());
        Thread.sleep(300);
        click(portrait.mRecordButton);
        assertEquals("Video saved to the album", awaitToast());
        // The zoom button shows the zoom bar with its tip.
        click(portrait.mZoomButton);
        assertTrue(portrait.mZoomBar.isShown());
        assertNotNull(findByText(mActivity.getWindow().getDecorView(), "Drag to zoom the time bar"));
        click(portrait.mZoomButton);
        assertNull(findByText(mActivity.getWindow().getDecorView(), "Drag to zoom the time bar"));
        // The fisheye camera's panorama button opens the fisheye popup.
        click(portrait.mPanoramaButton);
        assertTrue(mActivity.mFecPlayPopupWindow.isShowing());
        mActivity.mFecPlayPopupWindow.dismiss();
        // Help.
        click(portrait.mHelpButton);
        assertEquals("Playback", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Full screen shows the landscape controls; back returns.
        click(portrait.mFullscreenButton);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, mActivity.getRequestedOrientation());
        assertTrue(mActivity.mLandscapeHolder.mBackButton.isShown() && !portrait.mPlayButton.isShown());
        click(mActivity.mLandscapeHolder.mBackButton);
        assertTrue(portrait.mPlayButton.isShown() && !mActivity.mLandscapeHolder.mBackButton.isShown());

        // Picking a time on the time bar plays from it.
        View scroll = portrait.mTimeBarHorizontalScrollView;
        // Scrolling to (13*60+20)*width/360 puts 13:20 at the centre: with width 720 that is 800 *
        // 2 = 1600. The tap then picks that time, and idling 200 ms of main-looper time runs what
        // the touch scheduled.
        scroll.scrollTo((13 * 60 + 20) * scroll.getWidth() / 360, 0);
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        awaitPlaying();
        // 13:20 lies inside cloud record 102 (13:10-13:40), so 102 plays from within a minute of
        // 13:20.
        assertEquals(102, playing().cloudFile.getFileId());
        assertEquals(at(3, 13, 20).getTimeInMillis(), playing().startTime.getTimeInMillis(), 60000);

        // The date text opens the calendar; a chosen day loads that day and plays its first record.
        click(portrait.mTimeTextView);
        // Picks May 2, but only Confirm applies it; that day's first record is cloud file 103.
        mActivity.mCalendarPopupWindow.onDayClick(null, 2024, Calendar.MAY, 2);
        click(findByText(mActivity.mCalendarPopupWindow.getCalendarPopupWindow().getContentView(), "Confirm"));
        awaitPlaying();
        assertEquals("2024-05-02", mActivity.mPortraitHolder.mTimeTextView.getText().toString());
        assertEquals(103, playing().cloudFile.getFileId());
    }

    @Test
    public void downloadInFullScreenRecordsTheFileToItsEnd() throws Exception {
        putDevice(String.format(DEVICE, 1, 0));
        // 08:29:58 is two seconds before file 101 ends at 08:30, so the download runs only
        // briefly.
        open(new GregorianCalendar(2024, Calendar.MAY, 3, 8, 29, 58));
        awaitPlaying();
        click(mActivity.mPortraitHolder.mFullscreenButton);
        click(mActivity.mLandscapeHolder.mDownloadButton);
        // Download starts a recording and disables its own button until the file's end is reached.
        assertTrue(mActivity.mLandscapeHolder.mRecordButton.isSelected());
        assertFalse(mActivity.mLandscapeHolder.mDownloadButton.isEnabled());
        // The screen follows the play time every second and stops at the file's end (08:30).
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper by 500 ms, so the screen's once-a-second time
                // check keeps running.
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                return !mActivity.mLandscapeHolder.mRecordButton.isSelected();
            }
        });
        assertEquals("Recording downloaded to the album", awaitToast());
        // The OSD time has reached or passed the file's end.
        assertTrue(mActivity.mPlaybackView.getPlayer().getOsdTime().getTimeInMillis() >= at(3, 8, 30).getTimeInMillis());
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text matches exactly;
     * gives null when none does.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findByText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFailureShowsItsErrorAndATapRetries() throws Exception {
        putDevice(String.format(DEVICE, 1, 0));
        // The next start fails with error 99, which the screen shows as code 260099; a tap on the
        // failure text retries, and that start succeeds.
        EZMediaPlayer.failNextStart(EZMediaPlayer.MediaError.MEDIA_ERROR_UNKNOWN, 99);
        open(at(3, 9, 30));
        awaitFailure("Playback failed (260099), tap to retry");
        click(view(R.id.failure_text));
        awaitPlaying();
    }

    @Test
    public void aWrongKeyAsksForTheKeyAndTheRightOnePlays() throws Exception {
        putDevice(String.format(DEVICE, 1, 1));
        // With crypt 1, file 102 at 13:15 asks for a password; typing "secret", whose double MD5
        // is the file's checksum, lets it play.
        open(at(3, 13, 15));
        awaitFailure("The video is encrypted, tap to enter its password");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("secret");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitPlaying();
        assertEquals(102, playing().cloudFile.getFileId());
    }

    @Test
    public void anExpiredCloudFileIsDeletedOnTheServer() throws Exception {
        putDevice(String.format(DEVICE, 1, 0));
        // The expired-file error makes the screen delete file 102 on the server; the wait scans
        // the device's cloudFiles until 102 is gone.
        EZMediaPlayer.failNextStart(EZMediaPlayer.MediaError.MEDIA_ERROR_UNKNOWN, HistoryPlaybackActivity.ERROR_CLOUD_FILE_EXPIRED);
        open(at(3, 13, 15));
        awaitFailure("This cloud recording has expired");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JsonElement file : serverDevice("C1").getAsJsonArray("cloudFiles")) {
                    if (file.getAsJsonObject().get("fileId").getAsInt() == 102) {
                        return false;
                    }
                }
                return true;
            }
        });
        // A retry looks for the next record from that time: there is none.
        click(view(R.id.failure_text));
        // With 102 deleted, nothing on May 3 starts after 13:15, so the retry finds no record.
        awaitFailure("No recordings after this time");
    }

    @Test
    public void anOfflineDevicesLoadFailureOffersARetry() throws Exception {
        // Offline and without cloud support, only the device's records can be loaded, and that
        // load fails with 330007.
        putDevice(String.format(DEVICE, 0, 0).replace("support_cloud:'1', ", ""));
        open(at(3, 9, 30));
        awaitFailure("Loading the recordings failed (330007), tap to retry");
        assertTrue(mActivity.mPortraitHolder.mRetry.isShown());
        // The device is put back online before the retry tap, so the retry loads and plays the
        // device's file.
        putDevice(String.format(DEVICE, 1, 0).replace("support_cloud:'1', ", ""));
        click(mActivity.mPortraitHolder.mRetry);
        awaitPlaying();
        assertNotNull(playing().remoteFile);
    }

    @Test
    public void aLanDevicePlaysItsOwnRecords() throws Exception {
        // The same template under serial L1 is put on the server and registered as a LAN device,
        // and the cached device info is cleared before L1's camera is cached.
        LanDeviceManage.getInstance().addLanDevice(putDevice(String.format(DEVICE, 1, 0).replace("'C1'", "'L1'")));
        DeviceInfoManager.getInstance().clearDevices();
        cacheCamera("{deviceSerial:'L1', channelNo:1}");
        open("L1", at(3, 10, 0));
        awaitPlaying();
        assertNotNull(playing().remoteFile);
        // Only the device record is drawn; no cloud records appear on this device's bar.
        assertEquals("local 540-660", timeBarFiles());
    }
}
