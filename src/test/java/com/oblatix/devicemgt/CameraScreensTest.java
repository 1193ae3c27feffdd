/*
 * Robolectric tests for the about device, camera setting, video mode and detection alert screens,
 * run against the server that CloudTestBase exposes as server. Each screen opens from an intent
 * carrying a device serial and channel number. Data loads off the main thread, so tests wait with
 * waitUntil on conditions that often idle the main looper themselves. Server records are seeded
 * with putDevice or server.state() before the screen opens, or between a failed load and its
 * retry. Clicks go through a helper that idles the main looper after each one.
 */
package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfoActivity;
import com.oblatix.devicemgt.area.AlarmDetectAreaSettingActivity;
import com.oblatix.devicemgt.cateye.CateBatteryManagerActivity;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import testutil.CloudTestBase;

/**
 * The screens whose bindings the first commit holds: about device, camera settings, video
 * standard and detection alert, against the stand-in cloud server.
 */
public class CameraScreensTest extends CloudTestBase {

    /**
     * A plain created activity, used as the context that sets an intent's component or as the
     * launcher whose started intents a test reads.
     */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * setClass gives the caller's intent the screen's component, so the camera helper can build
     * intents without a context.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(host(), screen)).setup().get();
    }

    private static Intent camera(String serial, int channelNo) {
        return new Intent().putExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID", serial).putExtra("com.mcu.LinkHome.EXTRA_CHANNEL_NO", channelNo);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Each check advances the main looper's clock by 20 ms and runs what falls due, so results
     * that background loads post back get delivered between polls.
     */
    private static Callable<Boolean> textIs(final Activity activity, final int id, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return text(activity, id).equals(value);
            }
        };
    }

    /**
     * Launches through the screen's own launch method, then builds the screen from the intent the
     * host recorded. The test therefore uses the extras launch really writes. The serial is always
     * "DB1".
     */
    private AboutDeviceInfoActivity openAbout(String model, String version) {
        Activity host = host();
        AboutDeviceInfoActivity.launch(host, new AboutDeviceInfo(model, version, "DB1"));
        return Robolectric.buildActivity(AboutDeviceInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * A capacities entry matching the model and version supplies the names: category becomes the
     * product name and usedCategory the former name.
     */
    @Test
    public void aboutDeviceShowsItsInfoAndTheServersTradeNames() throws Exception {
        server.state().list("capacities").add(json("{model:'CS-DB1', version:'V5.2', capacityInfo:{categoryInfo:{category:'Doorbell One', usedCategory:'DB1'}}}"));
        AboutDeviceInfoActivity activity = openAbout("CS-DB1", "V5.2");
        waitUntil(textIs(activity, R.id.about_device_trade_name, "Product name: Doorbell One"));
        assertEquals("Model: CS-DB1", text(activity, R.id.about_device_model));
        assertEquals("Version: V5.2", text(activity, R.id.about_device_version));
        assertEquals("Serial number: DB1", text(activity, R.id.about_device_serial));
        assertEquals("Former product name: DB1", text(activity, R.id.about_device_old_trade_name));
    }

    /**
     * With no capacities entry the lookup fails. The product name keeps its empty label and the
     * model still shows.
     */
    @Test
    public void aboutDeviceKeepsTheTradeNamesOnAServerError() throws Exception {
        AboutDeviceInfoActivity activity = openAbout("CS-X", "V1");
        waitUntil(textIs(activity, R.id.about_device_model, "Model: CS-X"));
        // Gives the failing request time to return before the last idle, so the assertion sees the
        // state after the error.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals("Product name: ", text(activity, R.id.about_device_trade_name));
    }

    /**
     * W1 is linked to hub H1, whose status 1 shows as online. Signal and battery come from the
     * camera's server record on channel 2.
     */
    @Test
    public void cameraSettingShowsTheServersStatusAndSwitchesTheHide() throws Exception {
        putDevice("{deviceSerial:'W1', deviceType:'WLB'}");
        putDevice("{deviceSerial:'H1', name:'Hub', status:1}");
        server.state().list("cameras").add(json("{deviceSerial:'W1', channelNo:2, powerRemaining:64, signal:80, privacyStatus:0, associatedDevice:'H1'}"));
        final CameraSettingActivity activity = open(CameraSettingActivity.class, camera("W1", 2));
        waitUntil(textIs(activity, R.id.singnal_strenth, "80%"));
        assertEquals("64%", text(activity, R.id.battery_remain));
        waitUntil(textIs(activity, R.id.associated_state, "Hub (online)"));
        assertTrue(shown(activity, R.id.associated_iv));

        click(activity, R.id.camera_hide_button);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity.findViewById(R.id.camera_hide_button).getBackground()).getCreatedFromResId() == R.drawable.autologin_on;
            }
        });
        // The hide switch writes privacyStatus 1 to the camera's server record, after the button
        // turns to its on drawable.
        assertEquals(1, server.state().find("cameras", "deviceSerial", "W1").get("privacyStatus").getAsInt());

        click(activity, R.id.battery_remain_lly);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CateBatteryManagerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("W1", started.getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID"));
    }

    @Test
    public void cameraSettingRetriesWhatFailed() throws Exception {
        // The camera is not on the server yet: both loads fail and show their retry.
        putDevice("{deviceSerial:'W1'}");
        // Channel 1 has no camera record on the server, so the signal load and the linked device
        // load both fail.
        final CameraSettingActivity activity = open(CameraSettingActivity.class, camera("W1", 1));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity, R.id.singnal_strenth_retry) && shown(activity, R.id.associated_retry);
            }
        });
        assertFalse(shown(activity, R.id.singnal_strenth_progress));
        // The camera is added only after both loads failed, so the retry click is what loads it.
        server.state().list("cameras").add(json("{deviceSerial:'W1', channelNo:1, signal:35}"));
        click(activity, R.id.singnal_strenth_retry);
        waitUntil(textIs(activity, R.id.singnal_strenth, "35%"));
        click(activity, R.id.associated_layout);
        // The record has no associatedDevice, so the reloaded linked-device row reads "None" and
        // its retry hides.
        waitUntil(textIs(activity, R.id.associated_state, "None"));
        assertFalse(shown(activity, R.id.associated_retry));
    }

    /**
     * Starting from PAL on the server, picking the NTSC row saves NTSC and swaps the two checks.
     */
    @Test
    public void videoModeSetsTheOtherStandardOnTheServer() throws Exception {
        putDevice("{deviceSerial:'C1', videoStandard:'PAL'}");
        final VideoModeSettingActivity activity = open(VideoModeSettingActivity.class, camera("C1", 1));
        final CheckBox pal = (CheckBox) activity.findViewById(R.id.mode_pal_onoff);
        final CheckBox ntsc = (CheckBox) activity.findViewById(R.id.mode_ntsc_onoff);
        assertTrue(pal.isChecked() && !ntsc.isChecked());
        click(activity, R.id.mode_ntsc);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ntsc.isChecked();
            }
        });
        assertFalse(pal.isChecked());
        assertEquals("NTSC", serverDevice("C1").get("videoStandard").getAsString());
    }

    @Test
    public void videoModeKeepsTheCheckOnAFailure() throws Exception {
        // cacheDevice keeps the device local only, so the save request fails. The toast carries
        // the code 20002.
        cacheDevice("{deviceSerial:'C1', videoStandard:'NTSC'}");
        VideoModeSettingActivity activity = open(VideoModeSettingActivity.class, camera("C1", 1));
        click(activity, R.id.mode_pal);
        assertEquals("Failed to set the video standard (20002)", awaitToast());
        // The checks stay as they were before the failed save.
        assertTrue(((CheckBox) activity.findViewById(R.id.mode_ntsc_onoff)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.mode_pal_onoff)).isChecked());
    }

    /**
     * An X3 without motionDetectAreas makes the area load and the sensitivity load both fail and
     * show their retries.
     */
    @Test
    public void detectionAlertLoadsTheAreaAndOpensItsSetting() throws Exception {
        putDevice("{deviceSerial:'C1', deviceType:'X3'}");
        final DetectionAlertActivity activity = open(DetectionAlertActivity.class, camera("C1", 1));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity, R.id.detection_area_retry) && shown(activity, R.id.alert_sensibility_retry);
            }
        });
        serverDevice("C1").add("motionDetectAreas", json("{'1':{width:8, height:2, data:'8000'}}"));
        // The area is added to the server first. Clicking only the sensitivity retry also reloads
        // the area, as the "Set" state shows.
        click(activity, R.id.alert_sensibility_retry);
        waitUntil(textIs(activity, R.id.detection_area_state, "Set"));
        assertFalse(shown(activity, R.id.detection_area_retry) || shown(activity, R.id.detection_area_progress));

        click(activity, R.id.detection_area_layout);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlarmDetectAreaSettingActivity.class.getName(), started.getComponent().getClassName());
        AlarmMotionDetectAreaInfo info = (AlarmMotionDetectAreaInfo) started.getSerializableExtra("com.mcu.LinkHome.EXTRA_ALARM_INFO");
        // An 8 x 2 area with data "8000" is read one byte per row. The asserts show row 0 column 0
        // set and row 1 column 0 clear.
        assertTrue(info.isSelected(0, 0) && !info.isSelected(1, 0));
    }
}
