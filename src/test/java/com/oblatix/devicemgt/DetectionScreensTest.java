/*
 * Robolectric tests for the detection area editor, human detection, the sensitivity slider, the
 * whistle screens and the carrier network, SIM PIN and APN screens. Each test seeds device records
 * through CloudTestBase, with putDevice for the server and cacheCamera locally. It opens the
 * screen with the device serial extra and drives it with clicks, touches, drags and dialog
 * buttons. It then checks the views and the server record, the latter through serverDevice and
 * awaitServer. Slow results are awaited with waitUntil, and server.stop() makes later requests
 * fail so the error paths can be checked. Dialog helpers always act on ShadowAlertDialog's latest
 * dialog, so tests call reset() whenever the next dialog, or the lack of one, must be told apart
 * from an earlier one.
 */
package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oblatix.R;
import com.oblatix.devicemgt.area.AlarmAreaSelectView;
import com.oblatix.devicemgt.area.AlarmDetectAreaSettingActivity;
import com.oblatix.devicemgt.body.DetectionPeopleSettingActivity;
import com.oblatix.devicemgt.operatorsetting.APNSettingActivity;
import com.oblatix.devicemgt.operatorsetting.OperatorSettingActivity;
import com.oblatix.devicemgt.sensitivity.DetectionSensitivityActivity;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.oblatix.widget.SpeedControlView;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import testutil.CloudTestBase;
import unnamed.DeviceInfoManager;
import unnamed.PanoramicManager;
import unnamed.WaitDialog;

/**
 * The detection area, human detection, sensitivity, whistle and carrier network screens against
 * the stand-in cloud server.
 */
public class DetectionScreensTest extends CloudTestBase {
    /**
     * Extra keys shared with the screens, matched by exact string.
     */
    private static final String DEVICE_ID = "com.mcu.LinkHome.EXTRA_DEVICE_ID";
    private static final String DEVICE_WHISTLE = "com.mcu.LinkHomeEXTRA_DEVICE_WHISTLE";
    private static final String CAMERA_WHISTLE = "com.mcu.LinkHomeEXTRA_CAMERA_WHISTLE";

    /**
     * A created activity that only serves as a launcher whose started intents a test reads.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Points the intent at the screen through the application context and returns the controller.
     * Tests keep the controller to pause, resume or change the configuration later.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the second child of the group as its label. SpeedControlView holds its SeekBar at
     * child 0 and that label at child 1.
     */
    private static String text(ViewGroup group) {
        return ((TextView) group.getChildAt(1)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The drawable resource the view's background was made from. */
    private static int background(Activity activity, int id) {
        // shadowOf on the background yields the resource id it was created from. That is how the
        // on and off switch states are told apart.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the looper's pending tasks without moving the clock, so work posted by the click
        // happens before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialog(int which) {
        // Acts on the latest dialog only, so it must follow the dialog it means to answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        // The message of the latest dialog. This throws if no dialog has been shown since the last
        // reset.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Waits until the view's background comes from the given drawable, for switches that change
     * only after a server reply.
     */
    private static void awaitBackground(final Activity activity, final int id, final int drawable) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return background(activity, id) == drawable;
            }
        });
    }

    /**
     * Waits for either visibility, so a test can wait for a row to appear or to go away.
     */
    private static void awaitShown(final Activity activity, final int id, final boolean shown) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity, id) == shown;
            }
        });
    }

    /**
     * Waits until a value in the device's server record has the given JSON text.
     */
    private void awaitServer(final String deviceSerial, final String path, final String expected) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonObject object = serverDevice(deviceSerial);
                // Walks every key but the last as a nested object. For "switchStatus.1.200" it
                // enters switchStatus, then "1", and reads "200".
                String[] keys = path.split("\\.");
                for (int i = 0; i < keys.length - 1 && object != null; i++) {
                    object = object.getAsJsonObject(keys[i]);
                }
                // A missing object or key returns false and the wait goes on. The JSON text is
                // compared, so a number matches "1" while a string would need its quotes, and a
                // whole object can be compared, as with "deviceStatus.pinInfo".
                return object != null && object.has(keys[keys.length - 1])
                        && object.get(keys[keys.length - 1]).toString().equals(expected);
            }
        });
    }

    // Detection area

    private void writeCover(String deviceSerial) throws Exception {
        // Writes a 4 x 3 JPEG where the area screen finds its cover. mkdirs comes first because
        // the cover folder need not exist.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover/" + deviceSerial + "_1.jpg");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /**
     * Puts an X3 on the server and its channel 1 camera in the local cache. It optionally writes a
     * cover, then opens the editor with a 4 x 3 area whose cell at row 0, column 0 is preset or
     * not.
     */
    private ActivityController<AlarmDetectAreaSettingActivity> openArea(boolean cover, boolean selected) throws Exception {
        putDevice("{deviceSerial:'A1', deviceType:'X3'}");
        cacheCamera("{deviceSerial:'A1', channelNo:1}");
        if (cover) {
            writeCover("A1");
        }
        AlarmMotionDetectAreaInfo info = new AlarmMotionDetectAreaInfo(4, 3);
        info.setSelected(0, 0, selected);
        return start(AlarmDetectAreaSettingActivity.class, new Intent().putExtra(DEVICE_ID, "A1")
                .putExtra("com.mcu.LinkHome.EXTRA_ALARM_INFO", info));
    }

    /** Touches the cell at row, column of the 4 x 3 grid. */
    private static void touch(AlarmAreaSelectView view, int row, int column) {
        // Aims at the centre of the cell. On a 400 x 300 view, row 1, column 2 gives x = 2.5 * 100
        // = 250 and y = 1.5 * 100 = 150. The view must be laid out, or every touch lands at 0, 0.
        float x = (column + 0.5f) * view.getWidth() / 4;
        float y = (row + 0.5f) * view.getHeight() / 3;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at one point with one time make a tap on a single cell.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Clearing asks first, then empties the area and disables both clear buttons. Two taps draw
     * cells, the eraser removes one, and the saved data holds only what is left.
     */
    @Test
    public void areaIsDrawnClearedErasedAndSavedEncoded() throws Exception {
        AlarmDetectAreaSettingActivity activity = openArea(true, true).get();
        AlarmAreaSelectView view = (AlarmAreaSelectView) activity.findViewById(R.id.alarm_area_select);
        assertTrue(view.getAlarmAreaInfo().isSelected(0, 0));
        assertFalse(shown(activity, R.id.load_cover_fail));
        assertTrue(activity.findViewById(R.id.clean_btn).isEnabled());

        click(activity, R.id.clean_btn);
        assertEquals("Clear the whole detection area?", dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(view.getAlarmAreaInfo().isNoAreaSelect());
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled() || activity.findViewById(R.id.horizontal_clean_btn).isEnabled());

        touch(view, 1, 2);
        touch(view, 2, 3);
        assertTrue(view.getAlarmAreaInfo().isSelected(1, 2));
        assertTrue(activity.findViewById(R.id.horizontal_clean_btn).isEnabled());

        click(activity, R.id.rubber_btn);
        assertEquals("Eraser on", awaitToast());
        // The portrait and landscape eraser buttons share one state, so turning it on selects
        // both.
        assertTrue(activity.findViewById(R.id.rubber_btn).isSelected() && activity.findViewById(R.id.horizontal_rubber_btn).isSelected());
        touch(view, 2, 3);
        assertFalse(view.getAlarmAreaInfo().isSelected(2, 3));
        click(activity, R.id.horizontal_rubber_btn);
        assertEquals("Eraser off", awaitToast());
        assertFalse(activity.findViewById(R.id.rubber_btn).isSelected());

        // X3 packs each row into a byte, high bit first: row 1 has column 2.
        click(activity, R.id.horizontal_save_btn);
        // The 4-wide grid still takes a whole byte per row. Three rows give six hex digits: row 0
        // was cleared, row 2 lost its cell to the eraser, and row 1 keeps column 2.
        assertEquals("Saved", awaitToast());
        assertTrue(activity.isFinishing());
        assertEquals("{\"width\":4,\"height\":3,\"data\":\"002000\"}", serverDevice("A1").getAsJsonObject("motionDetectAreas").get("1").toString());
    }

    @Test
    public void anEmptyAreaIsSavedAfterAskingAndAFailureIsTold() throws Exception {
        // The area starts empty and the server is stopped before saving. Saving asks about the
        // empty area, and the confirmed save fails, so the screen stays open.
        AlarmDetectAreaSettingActivity activity = openArea(true, false).get();
        server.stop();
        click(activity, R.id.horizontal_save_btn);
        assertEquals(activity.getString(R.string.alarm_detection_not_select_hint), dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Could not save", awaitToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * Full screen asks for landscape and swaps the portrait bars for the landscape buttons. Back
     * in landscape returns to portrait instead of closing, and back after a change asks before
     * discarding.
     */
    @Test
    public void fullScreenLiveViewAndBackFollowTheOrientation() throws Exception {
        ActivityController<AlarmDetectAreaSettingActivity> controller = openArea(true, false);
        AlarmDetectAreaSettingActivity activity = controller.get();
        click(activity, R.id.full_btn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(shown(activity, R.id.title_bar) || shown(activity, R.id.operate_layout));
        assertTrue(shown(activity, R.id.horizontal_back_btn) && shown(activity, R.id.horizontal_save_btn));

        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric does not rotate on its own when an orientation is requested, so the test
        // delivers the landscape configuration before pressing the landscape back button.
        controller.configurationChange(land);
        click(activity, R.id.horizontal_back_btn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(shown(activity, R.id.title_bar) && !shown(activity, R.id.horizontal_back_btn));
        assertFalse(activity.isFinishing());

        // Live view opens for the cover's camera.
        click(activity, R.id.start_play);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiRealPlayActivity.class.getName(), play.getComponent().getClassName());
        // The live view screen is built from the started intent to check that it targets the
        // cover's camera on channel 1.
        assertEquals("A1, channel 1", text(start(MultiRealPlayActivity.class, play).get(), R.id.realplay_camera));

        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(port);
        // The touch changes the area, so the back press below asks to discard the change instead
        // of finishing at once.
        touch((AlarmAreaSelectView) activity.findViewById(R.id.alarm_area_select), 0, 0);
        activity.onBackPressed();
        assertEquals("Discard your changes?", dialogMessage());
        assertFalse(activity.isFinishing());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACoverDrawingIsOffUntilAResumeFindsOne() throws Exception {
        // With no cover the editor shows the failure view, disables clearing and ignores touches,
        // even though cell 0, 0 was preset.
        ActivityController<AlarmDetectAreaSettingActivity> controller = openArea(false, true);
        AlarmDetectAreaSettingActivity activity = controller.get();
        AlarmAreaSelectView view = (AlarmAreaSelectView) activity.findViewById(R.id.alarm_area_select);
        assertTrue(shown(activity, R.id.load_cover_fail));
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled());
        touch(view, 1, 1);
        assertFalse(view.isContentChanged());

        // Each resume looks for the cover again. The first finds none, and the second, after
        // writeCover, enables drawing.
        controller.pause().resume();
        assertTrue(shown(activity, R.id.load_cover_fail));
        writeCover("A1");
        controller.pause().resume();
        assertFalse(shown(activity, R.id.load_cover_fail));
        assertTrue(activity.findViewById(R.id.clean_btn).isEnabled());
        touch(view, 1, 1);
        assertTrue(view.getAlarmAreaInfo().isSelected(1, 1));
    }

    @Test
    public void loadedAreaIsDecodedInTheModelsFormat() throws Exception {
        // An NVR keeps one character per cell; a channel without an area gives null.
        putDevice("{deviceSerial:'N1', deviceType:'X4_108P', motionDetectAreas:{1:{width:10, height:2, data:'00000000000000000001'}}}");
        // Width 10 means cell (row, column) is character row * 10 + column. The last of the 20
        // characters, index 19, is row 1, column 9.
        AlarmMotionDetectAreaInfo info = PanoramicManager.getInstance().getMotionDetectArea("N1", 1);
        assertTrue(info.isSelected(1, 9) && !info.isSelected(0, 9) && !info.isSelected(1, 8));
        assertNull(PanoramicManager.getInstance().getMotionDetectArea("N1", 2));
    }

    // Human detection

    @Test
    public void humanDetectionSwitchesOnAtOnceAndOffAfterAsking() throws Exception {
        putDevice("{deviceSerial:'P1', supports:{support_sensibility_adjust:'1'}, sensitivityConfig:{holeSensitivity:1}}");
        // The host is created before the callback is registered, so it is not counted. The single
        // entry must be the screen itself.
        Activity host = host();
        final List<Activity> created = new ArrayList<Activity>();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) { created.add(a); }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle state) {}
            public void onActivityDestroyed(Activity a) {}
        });
        DetectionPeopleSettingActivity.launch(host, "P1", 1);
        final DetectionPeopleSettingActivity activity = start(DetectionPeopleSettingActivity.class, shadowOf(host).getNextStartedActivity()).get();
        // The screen is created once.
        assertEquals(1, created.size());
        // The record has no humanDetectionStatus, so the switch starts off with its sensitivity
        // row hidden. holeSensitivity 1 shows as "High".
        assertEquals(R.drawable.autologin_off, background(activity, R.id.detection_people_button));
        assertFalse(shown(activity, R.id.detection_sensitivity_layout));
        assertEquals("High", text(activity, R.id.detection_sensitivity_state));

        click(activity, R.id.detection_people_button);
        // Turning on asks nothing and writes status 1 under switchStatus, channel 1, key 200.
        awaitServer("P1", "switchStatus.1.200", "1");
        awaitShown(activity, R.id.detection_sensitivity_layout, true);
        assertEquals(R.drawable.autologin_on, background(activity, R.id.detection_people_button));

        click(activity, R.id.detection_sensitivity_layout);
        Intent sensitivity = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetectionSensitivityActivity.class.getName(), sensitivity.getComponent().getClassName());
        assertEquals("P1", sensitivity.getStringExtra(DEVICE_ID));

        click(activity, R.id.detection_people_button);
        assertEquals(activity.getString(R.string.string_close_detection_tip), dialogMessage());
        // In this dialog the negative button is the one that turns detection off. The local device
        // record follows with status 0.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        awaitServer("P1", "switchStatus.1.200", "0");
        awaitShown(activity, R.id.detection_sensitivity_layout, false);
        assertEquals(0, DeviceInfoManager.getInstance().getDeviceInfoEx("P1").humanDetectionStatus);
    }

    // Sensitivity

    /** Drags the slider to the fraction of its width and lets go there. */
    private static void drag(SeekBar seekBar, float fraction, boolean release) {
        // Maps the fraction onto the track inside the padding. A 200 px bar with 10 px padding on
        // each side at 0.2 gives x = 10 + 0.2 * 180 = 46.
        float x = seekBar.getPaddingLeft() + fraction * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        float y = seekBar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        // Without the UP the drag stays open, so the screen only previews the level and sends
        // nothing.
        if (release) {
            seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    @Test
    public void sensitivitySliderSendsTheLevelShowsItOnThePeopleScreenAndPutsItBackOnFailure() throws Exception {
        // The device is created with detection on and holeSensitivity 1, so the slider opens at
        // progress 5, labelled "High".
        final DeviceInfoEx device = putDevice("{deviceSerial:'S1', deviceType:'DH1', humanDetectionStatus:1,"
                + " supports:{support_sensibility_adjust:'1'}, sensitivityConfig:{holeSensitivity:1}}");
        Activity host = host();
        DetectionPeopleSettingActivity.launch(host, "S1", 1);
        ActivityController<DetectionPeopleSettingActivity> people = start(DetectionPeopleSettingActivity.class, shadowOf(host).getNextStartedActivity());
        click(people.get(), R.id.detection_sensitivity_layout);
        // The sensitivity screen is reached from the people screen's row, so it is built from the
        // intent that row started.
        DetectionSensitivityActivity activity = start(DetectionSensitivityActivity.class, shadowOf(people.get()).getNextStartedActivity()).get();
        SpeedControlView control = (SpeedControlView) activity.findViewById(R.id.detection_sensitivity_contrl_view);
        SeekBar seekBar = (SeekBar) control.getChildAt(0);
        assertEquals(5, seekBar.getProgress());
        assertEquals("High", text(control));

        drag(seekBar, 0.2f, false);
        assertEquals("Low", text(control));
        assertEquals(activity.getString(R.string.string_people_detection_sensitivity_low), text(activity, R.id.detection_sensitivity_tv));
        // The open drag has updated both labels but not the server.
        assertNull(serverDevice("S1").get("catEyeSensitivity"));
        drag(seekBar, 0.2f, true);
        // Releasing at "Low" sends catEyeSensitivity 1 to the server and, once the reply lands,
        // sets the local holeSensitivity to 0.
        awaitServer("S1", "catEyeSensitivity", "1");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return device.sensitivityConfig.getHoleSensitivity() == 0;
            }
        });
        // The people screen shows the new level only after a pause and resume, since it reads the
        // local record on resume.
        people.pause().resume();
        assertEquals("Low", text(people.get(), R.id.detection_sensitivity_state));

        server.stop();
        drag(seekBar, 1f, true);
        assertEquals("Could not set the sensitivity", awaitToast());
        // On failure the slider returns to the last level that was set, progress 1 ("Low"), not to
        // where it was dropped.
        assertEquals(1, seekBar.getProgress());
        assertEquals("Low", text(control));
    }

    @Test
    public void anUnknownDeviceOrAnotherModelClosesTheScreens() throws Exception {
        // An unknown serial closes the people screen with a toast. An X3 is not a model the
        // sensitivity screen serves, so it closes too.
        Activity host = host();
        DetectionPeopleSettingActivity.launch(host, "NOPE", 1);
        assertTrue(start(DetectionPeopleSettingActivity.class, shadowOf(host).getNextStartedActivity()).get().isFinishing());
        assertEquals("This device has not been added", awaitToast());
        putDevice("{deviceSerial:'S2', deviceType:'X3'}");
        assertTrue(start(DetectionSensitivityActivity.class, new Intent().putExtra(DEVICE_ID, "S2")).get().isFinishing());
    }

    // Whistle

    private static DeviceWhistle whistle(int status, int duration) {
        // Gson reads these lenient, unquoted-key JSON strings into the parcelable whistle model.
        // The volume is always 2.
        return new Gson().fromJson("{deviceSerial:'W1', status:" + status + ", duration:" + duration + ", volume:2}", DeviceWhistle.class);
    }

    private static ArrayList<ChannelWhistle> channels(int... statuses) {
        // Channel numbers start at 1 and follow the argument order, so channels(1, 0) gives
        // channel 1 on and channel 2 off.
        ArrayList<ChannelWhistle> list = new ArrayList<ChannelWhistle>();
        for (int i = 0; i < statuses.length; i++) {
            list.add(new Gson().fromJson("{deviceSerial:'W1', channelNo:" + (i + 1) + ", status:" + statuses[i] + "}", ChannelWhistle.class));
        }
        return list;
    }

    private WhistleSettingActivity openWhistle(int status) {
        putDevice("{deviceSerial:'W1'}");
        // The device record holds nothing but the serial. The screen's whistle state comes only
        // from the two parcelable extras, with a duration of 150.
        return start(WhistleSettingActivity.class, new Intent().putExtra(DEVICE_ID, "W1")
                .putExtra(DEVICE_WHISTLE, whistle(status, 150)).putParcelableArrayListExtra(CAMERA_WHISTLE, channels(1, 0))).get();
    }

    @Test
    public void whistleSwitchesOnAfterAskingAndKeepsItsStateOnFailure() throws Exception {
        // A duration of 150 shows as "2 min", and one of the two channels is on. With the whistle
        // off, both rows stay hidden.
        WhistleSettingActivity activity = openWhistle(0);
        assertEquals("2 min", text(activity, R.id.whistle_duration_state));
        assertEquals("1 on", text(activity, R.id.whistle_camera_count));
        assertFalse(shown(activity, R.id.whistle_duration_layout) || shown(activity, R.id.whistle_camera_layout));

        click(activity, R.id.whistle_set_button);
        assertEquals(activity.getString(R.string.whistle_sound_tip), dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Turned on", awaitToast());
        assertEquals(R.drawable.autologin_on, background(activity, R.id.whistle_set_button));
        assertTrue(shown(activity, R.id.whistle_duration_layout) && shown(activity, R.id.whistle_camera_layout));
        // Turning on asks with whistle_sound_tip first, and the whole whistle object is then
        // stored on the server.
        assertEquals("{\"deviceSerial\":\"W1\",\"status\":1,\"duration\":150,\"volume\":2}", serverDevice("W1").get("whistle").toString());

        server.stop();
        // Turning off asks nothing. With the server stopped it fails with code 99991, and the
        // switch stays on.
        click(activity, R.id.whistle_set_button);
        assertEquals("Operation failed (99991)", awaitToast());
        assertEquals(R.drawable.autologin_on, background(activity, R.id.whistle_set_button));
    }

    /** Opens the row's child screen, picks its item and hands the saved result back. */
    private static void pick(WhistleSettingActivity activity, int row, int item, int requestCode) throws Exception {
        // The child screen is built from the for-result intent and its list item is clicked by
        // index. Once it reports RESULT_OK, its result goes straight into onActivityResult, since
        // Robolectric does not deliver results between separately built activities. The request
        // code passed in must be the one the parent screen checks.
        click(activity, row);
        final Activity child = start(WhistleSettingDurationChannelActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).get();
        ((ViewGroup) child.findViewById(R.id.whistle_list)).getChildAt(item).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(child).getResultCode() == Activity.RESULT_OK;
            }
        });
        activity.onActivityResult(requestCode, Activity.RESULT_OK, shadowOf(child).getResultIntent());
    }

    @Test
    public void whistleRowsEditDurationAndCamerasAndBackReturnsBoth() throws Exception {
        WhistleSettingActivity activity = openWhistle(1);
        // The third duration item shows as "5 min" and saves 300. The second channel item turns
        // channel 2 on, so two are on.
        pick(activity, R.id.whistle_duration_layout, 2, WhistleSettingActivity.REQUEST_CODE_WHISTLE_DEVICE);
        assertEquals("5 min", text(activity, R.id.whistle_duration_state));
        assertEquals(300, serverDevice("W1").getAsJsonObject("whistle").get("duration").getAsInt());
        pick(activity, R.id.whistle_camera_layout, 1, WhistleSettingActivity.REQUEST_CODE_WHISTLE_CHANNEL);
        assertEquals("2 on", text(activity, R.id.whistle_camera_count));
        assertEquals(1, serverDevice("W1").getAsJsonArray("channelWhistles").get(1).getAsJsonObject().get("status").getAsInt());

        activity.onBackPressed();
        // Back returns result code 8 with both the updated whistle and the channel list as extras.
        assertEquals(8, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(300, ((DeviceWhistle) result.getParcelableExtra(DEVICE_WHISTLE)).getDuration());
        assertEquals(2, result.getParcelableArrayListExtra(CAMERA_WHISTLE).size());
    }

    // Carrier network

    private static final String SIM_DEVICE = "{deviceSerial:'O1', mobileNetworkEnable:1, dataRoamingEnable:0, simPin:'1234', networkInfo:{type:'4G'},"
            + " deviceStatus:{pinInfo:{enable:0, leftunlock:3}}}";

    /**
     * SIM_DEVICE has mobile data on, roaming off, a 4G network, the PIN lock off with 3 attempts
     * left and "1234" as the PIN the server accepts.
     */
    private ActivityController<OperatorSettingActivity> openOperator() {
        return start(OperatorSettingActivity.class, new Intent().putExtra(DEVICE_ID, "O1"));
    }

    @Test
    public void carrierNetworkSwitchesAskThenSetTheServer() throws Exception {
        putDevice(SIM_DEVICE);
        ActivityController<OperatorSettingActivity> controller = openOperator();
        OperatorSettingActivity activity = controller.get();
        // Mobile data being on shows the roaming row. The 4G network type shows the error tip.
        assertEquals(R.drawable.autologin_on, background(activity, R.id.mobile_cellular_network_btn));
        assertEquals(R.drawable.autologin_off, background(activity, R.id.data_roaming_btn));
        assertEquals(R.drawable.autologin_off, background(activity, R.id.sim_pin_lock_btn));
        assertTrue(shown(activity, R.id.data_roaming_layout) && shown(activity, R.id.error_setting_mobile_cellular_network_tip_tv));

        click(activity, R.id.data_roaming_btn);
        assertEquals(activity.getString(R.string.data_roaming_tip), dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Turning roaming on asks first, then writes 1 to the server.
        awaitServer("O1", "dataRoamingEnable", "1");
        awaitBackground(activity, R.id.data_roaming_btn, R.drawable.autologin_on);
        click(activity, R.id.data_roaming_btn);
        // Turning roaming off asks nothing: only the waiting dialog shows.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof WaitDialog);
        awaitServer("O1", "dataRoamingEnable", "0");

        click(activity, R.id.mobile_cellular_network_btn);
        assertEquals(activity.getString(R.string.mobile_cellular_network_off_tip), dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Turning mobile data off asks first, writes 0 and hides the roaming row that depends on
        // it.
        awaitServer("O1", "mobileNetworkEnable", "0");
        awaitShown(activity, R.id.data_roaming_layout, false);
        assertEquals(R.drawable.autologin_off, background(activity, R.id.mobile_cellular_network_btn));

        // Changing the cached network type to "wire" and resuming hides the tip. The screen
        // re-reads the local record on resume.
        DeviceInfoManager.getInstance().getDeviceInfoEx("O1").networkInfo.type = "wire";
        controller.pause().resume();
        assertFalse(shown(activity, R.id.error_setting_mobile_cellular_network_tip_tv));

        click(activity, R.id.apn_setting_layout);
        assertEquals(APNSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void enterPin(Activity activity, String code) {
        // Opens the PIN dialog, types the code and confirms. In this dialog the negative button is
        // the confirm button.
        click(activity, R.id.sim_pin_lock_btn);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pin_text)).setText(code);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void simPinDialogChecksTheLengthAndTellsTheAttemptsLeftUntilLocked() throws Exception {
        putDevice(SIM_DEVICE);
        OperatorSettingActivity activity = openOperator().get();
        click(activity, R.id.sim_pin_lock_btn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog message counts down the leftunlock attempts from the device record.
        assertEquals("3 attempts left", shadowOf(dialog).getMessage().toString());
        EditText pin = (EditText) dialog.findViewById(R.id.pin_text);
        View confirm = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Lengths 3 and 9 keep confirm disabled and length 4 enables it. Only these lengths are
        // checked.
        for (String typed : Arrays.asList("123", "123456789")) {
            pin.setText(typed);
            assertFalse(confirm.isEnabled());
        }
        pin.setText("1111");
        assertTrue(confirm.isEnabled());
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        // A wrong PIN costs one attempt, taking 3 to 2.
        assertEquals("Wrong PIN, 2 attempts left", awaitToast());

        enterPin(activity, "1234");
        // The right PIN turns the lock on but leaves the attempt count at 2.
        awaitServer("O1", "deviceStatus.pinInfo", "{\"enable\":1,\"leftunlock\":2}");
        awaitBackground(activity, R.id.sim_pin_lock_btn, R.drawable.autologin_on);

        enterPin(activity, "0000");
        assertEquals("Wrong PIN, 1 attempts left", awaitToast());
        enterPin(activity, "0000");
        // Two more wrong PINs take the count from 2 to 1 and then to 0, at which point the locked
        // tip is shown.
        awaitServer("O1", "deviceStatus.pinInfo.leftunlock", "0");
        final String locked = activity.getString(R.string.sim_card_locked_tip);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogMessage().equals(locked);
            }
        });
        // After reset, a dialog found next must come from this click. A locked card shows the tip
        // instead of the PIN dialog.
        ShadowAlertDialog.reset();
        click(activity, R.id.sim_pin_lock_btn);
        assertEquals(locked, dialogMessage());

        // A device that reports no PIN info opens no dialog.
        ShadowAlertDialog.reset();
        // putDevice with the same serial replaces O1 with a record that has no PIN info, and a
        // fresh screen opens for it.
        putDevice("{deviceSerial:'O1', networkInfo:{type:'4G'}}");
        click(openOperator().get(), R.id.sim_pin_lock_btn);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void apnScreenShowsAndSavesTheDevicesApn() throws Exception {
        // The APN field is filled from deviceStatus.apnInfo. Saving writes the new name to the
        // server and to the local device record, then closes the screen.
        putDevice("{deviceSerial:'O1', deviceStatus:{apnInfo:{apn:'internet'}}}");
        APNSettingActivity activity = start(APNSettingActivity.class, new Intent().putExtra(DEVICE_ID, "O1")).get();
        EditText apn = (EditText) activity.findViewById(R.id.apn_name);
        assertEquals("internet", apn.getText().toString());
        apn.setText("iot.example");
        click(activity, R.id.apn_save);
        assertEquals("Saved", awaitToast());
        assertTrue(activity.isFinishing());
        assertEquals("iot.example", serverDevice("O1").getAsJsonObject("deviceStatus").getAsJsonObject("apnInfo").get("apn").getAsString());
        assertEquals("iot.example", DeviceInfoManager.getInstance().getDeviceInfoEx("O1").deviceStatus.getDeviceStatusAPNInfo().getApn());
    }
}
