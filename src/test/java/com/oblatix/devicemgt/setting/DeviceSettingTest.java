/*
 * Drives the device settings screen through Robolectric, using device JSON that CloudTestBase puts
 * on the cloud server and in the cache. open starts the screen the way the app does, through
 * XRouter and DeviceNavigator from a bare host activity, then builds the settings activity from
 * the intent the host would have started. Helpers read row text and visibility and click a row,
 * idling the main looper and returning the next started intent, which the tests use to check the
 * target screen and its extras. Loads and server writes finish off the main thread, so the tests
 * wait on text, drawables or toasts before asserting.
 */
package com.oblatix.devicemgt.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.oblatix.R;
import com.oblatix.devicemgt.VideoModeSettingActivity;
import com.oblatix.devicemgt.WhistleSettingActivity;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfoActivity;
import com.oblatix.devicemgt.body.DetectionPeopleSettingActivity;
import com.oblatix.devicemgt.cateye.CateBatteryManagerActivity;
import com.oblatix.devicemgt.operatorsetting.APNSettingActivity;
import com.oblatix.devicemgt.operatorsetting.OperatorSettingActivity;
import com.oblatix.xrouter.XRouter;
import com.videogo.add.device.doorbell.ChimeTypeSelectActivity;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.xrouter.navigator.DeviceNavigator;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import testutil.CloudTestBase;
import unnamed.DeviceInfoManager;

/**
 * The device settings screen against the stand-in cloud server.
 */
public class DeviceSettingTest extends CloudTestBase {
    /**
     * One device with all seven support flags set to '1', so every optional row shows. chimeInfo
     * type 2, whistle status 1, networkInfo 4G, powerRemaining 70 and pinInfo leftunlock 3 feed
     * the texts and the dialog message the tests expect.
     */
    private static final String ALL_ROWS = "{deviceSerial:'D1', name:'Front door', fullModel:'CS-DB1', version:'V5.2', deviceType:'DOORBELL',"
            + " humanDetectionStatus:1, deviceStatus:{powerRemaining:70,"
            + " pinInfo:{enable:1, leftunlock:3}, apnInfo:{apn:'internet'}}, supports:{support_human_detection:'1', support_no_disturb:'1',"
            + " support_video_mode:'1', support_chime:'1', support_battery_manage:'1', support_auto_sleep:'1', support_whistle:'1'},"
            + " chimeInfo:{type:2, duration:5}, whistle:{deviceSerial:'D1', status:1, duration:60},"
            + " channelWhistles:[{deviceSerial:'D1', channelNo:1, status:1}], networkInfo:{type:'4G'}, mobileNetworkEnable:1}";

    /** Opens the screen as the app does: through the device navigator. */
    private DeviceSettingActivity open(String serial) {
        // A plain activity gives the navigator something to start from; the intent it would launch
        // is then taken from the shadow instead.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        XRouter.create(DeviceNavigator.class, host).toDeviceSettingActivity(serial, 1);
        return Robolectric.buildActivity(DeviceSettingActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling lets click handlers posted to the main looper run before the started intent is
        // read. The result is null when the click starts nothing, and the whistle retry test
        // relies on that.
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Callable<Boolean> textIs(final Activity activity, final int id, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, id).equals(value);
            }
        };
    }

    @Test
    public void showsTheSupportedRowsWithTheServersStates() throws Exception {
        putDevice(ALL_ROWS);
        DeviceSettingActivity activity = open("D1");
        // These three rows are awaited; the rest are then asserted directly, as the test expects
        // them to be filled by that time.
        waitUntil(textIs(activity, R.id.doorbell_chime_state, "Electronic chime"));
        waitUntil(textIs(activity, R.id.whistle_text, "On"));
        waitUntil(textIs(activity, R.id.current_network_state, "4G"));
        assertEquals("On", text(activity, R.id.carrier_network_state));
        assertEquals("On", text(activity, R.id.detection_text));
        assertEquals("70%", text(activity, R.id.battery_state));
        // Once the whistle state has loaded, neither its spinner nor its retry view shows.
        assertFalse(shown(activity, R.id.whistle_progress) || shown(activity, R.id.whistle_retry));
        assertFalse(shown(activity, R.id.offline_camera_notify_lly) || shown(activity, R.id.lan_config_lly) || shown(activity, R.id.route_status_light_layout));

        // No supports object at all: every optional row stays hidden, while the about row still
        // shows and type 'wire' reads as Wired.
        putDevice("{deviceSerial:'D2', name:'Hall', networkInfo:{type:'wire'}}");
        DeviceSettingActivity plain = open("D2");
        waitUntil(textIs(plain, R.id.current_network_state, "Wired"));
        for (int row : new int[]{R.id.detection_layout, R.id.bell_call_layout, R.id.doorbell_chime_Lly, R.id.video_mode_layout,
                R.id.battery_lly, R.id.auto_sleep_lly, R.id.whistle_layout, R.id.carrier_network_layout}) {
            assertFalse(shown(plain, row));
        }
        assertTrue(shown(plain, R.id.about_device_ll));
    }

    @Test
    public void eachRowOpensItsScreenWithTheDevice() throws Exception {
        putDevice(ALL_ROWS);
        DeviceSettingActivity activity = open("D1");
        waitUntil(textIs(activity, R.id.whistle_text, "On"));
        assertEquals(DetectionPeopleSettingActivity.class.getName(), click(activity, R.id.detection_layout).getComponent().getClassName());
        // Only the flag telling the chime screen it was opened from settings is checked here, not
        // the chime screen's class.
        assertTrue(click(activity, R.id.doorbell_chime_Lly).getBooleanExtra("com.mcu.LinkHome.EXTRA_IS_FROM_DEVICE_SETTING", false));
        assertEquals(CateBatteryManagerActivity.class.getName(), click(activity, R.id.battery_lly).getComponent().getClassName());
        assertEquals(VideoModeSettingActivity.class.getName(), click(activity, R.id.video_mode_layout).getComponent().getClassName());
        Intent operator = click(activity, R.id.carrier_network_layout);
        assertEquals(OperatorSettingActivity.class.getName(), operator.getComponent().getClassName());
        assertEquals("D1", operator.getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID"));
        // The operator screen is built from that intent: pinInfo enable 1 shows the on drawable,
        // and leftunlock 3 becomes the message of the dialog shown on tapping the lock button.
        OperatorSettingActivity sim = Robolectric.buildActivity(OperatorSettingActivity.class, operator).setup().get();
        assertEquals(R.drawable.autologin_on, shadowOf(sim.findViewById(R.id.sim_pin_lock_btn).getBackground()).getCreatedFromResId());
        click(sim, R.id.sim_pin_lock_btn);
        assertEquals("3 attempts left", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Intent apn = click(sim, R.id.apn_setting_layout);
        // The APN screen, started from the operator screen, shows the apn from apnInfo.
        assertEquals("internet", text(Robolectric.buildActivity(APNSettingActivity.class, apn).setup().get(), R.id.apn_name));
        Intent about = click(activity, R.id.about_device_ll);
        assertEquals(AboutDeviceInfoActivity.class.getName(), about.getComponent().getClassName());
        // The about screen receives a Parceler-wrapped AboutDeviceInfo carrying the model, version
        // and serial from ALL_ROWS.
        AboutDeviceInfo info = Parcels.unwrap(about.getParcelableExtra("com.mcu.LinkHomeEXTRA_ABOUT_DEVICE_INFO"));
        assertEquals("CS-DB1 V5.2 D1", info.getFullModel() + " " + info.getDeviceVersion() + " " + info.getDeviceSerial());

        // 啸叫设置页以结果打开, 返回的状态显示在本页
        click(activity, R.id.whistle_layout);
        // The whistle row starts its screen for a result, so the intent is fetched with
        // getNextStartedActivityForResult rather than through click's return value.
        ShadowActivity.IntentForResult whistle = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WhistleSettingActivity.class.getName(), whistle.intent.getComponent().getClassName());
        DeviceWhistle sent = whistle.intent.getParcelableExtra("com.mcu.LinkHomeEXTRA_DEVICE_WHISTLE");
        assertEquals(60, sent.getDuration());
        // ALL_ROWS has one entry in channelWhistles, so the camera list holds one.
        assertEquals(1, whistle.intent.getParcelableArrayListExtra("com.mcu.LinkHomeEXTRA_CAMERA_WHISTLE").size());
        sent.setStatus(0);
        // The same parcelable comes back with its status set to 0, and the row reads Off straight
        // from the result, with no server load to wait for.
        shadowOf(activity).receiveResult(whistle.intent, 8, new Intent().putExtra("com.mcu.LinkHomeEXTRA_DEVICE_WHISTLE", sent));
        assertEquals("Off", text(activity, R.id.whistle_text));
    }

    @Test
    public void aFailedWhistleLoadShowsRetryWhichLoadsAgain() throws Exception {
        // Whistle support is on but the server has no whistle object, so the test expects the
        // whistle load to fail into the retry view.
        putDevice("{deviceSerial:'D1', supports:{support_whistle:'1'}}");
        final DeviceSettingActivity activity = open("D1");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity, R.id.whistle_retry);
            }
        });
        assertFalse(shown(activity, R.id.whistle_progress) || shown(activity, R.id.whistle_text));
        // Added now so that the retry finds a whistle with status 0.
        serverDevice("D1").add("whistle", json("{deviceSerial:'D1', status:0}"));
        // In the retry state a tap starts no screen and loads the whistle again instead.
        assertNull(click(activity, R.id.whistle_layout));
        waitUntil(textIs(activity, R.id.whistle_text, "Off"));
    }

    @Test
    public void bellCallAndAutoSleepSwitchOnTheServer() throws Exception {
        putDevice(ALL_ROWS);
        final DeviceSettingActivity activity = open("D1");
        click(activity, R.id.bell_call_button);
        // Turning the bell call off sets callingNoDisturb to 1 on the server, and the button
        // switches to the off drawable.
        assertEquals("Turned off", awaitToast());
        assertEquals(1, serverDevice("D1").get("callingNoDisturb").getAsInt());
        assertEquals(R.drawable.autologin_off, shadowOf(activity.findViewById(R.id.bell_call_button).getBackground()).getCreatedFromResId());

        // The auto sleep switch changes its drawable only later, so it is polled before the server
        // value is read.
        click(activity, R.id.auto_sleep_btn);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity.findViewById(R.id.auto_sleep_btn).getBackground()).getCreatedFromResId() == R.drawable.autologin_on;
            }
        });
        assertEquals(1, serverDevice("D1").get("autoSleep").getAsInt());
    }

    private AlertDialog askDelete(DeviceSettingActivity activity) {
        click(activity, R.id.delete_device_btn);
        // Returns the confirmation dialog the delete button opened.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void deleteAsksThenDeletesOnTheServerAndInTheCache() throws Exception {
        putDevice(ALL_ROWS);
        final DeviceSettingActivity activity = open("D1");
        AlertDialog dialog = askDelete(activity);
        ((CheckBox) dialog.findViewById(R.id.delete_record)).setChecked(true);
        assertFalse(((CheckBox) dialog.findViewById(R.id.delete_subscription)).isChecked());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // After a confirmed delete the device is gone from both the server and the
        // DeviceInfoManager cache.
        assertNull(serverDevice("D1"));
        assertNull(DeviceInfoManager.getInstance().getDeviceInfoEx("D1"));
        JsonObject deleted = server.state().find("deletedDevices", "deviceSerial", "D1");
        // The server keeps the two choices as the strings "true" and "false".
        assertEquals("true", deleted.get("deleteRecord").getAsString());
        assertEquals("false", deleted.get("deleteSubscription").getAsString());
    }

    @Test
    public void cancelDeletesNothing() throws Exception {
        putDevice(ALL_ROWS);
        DeviceSettingActivity activity = open("D1");
        askDelete(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel starts nothing to wait for, so a short sleep and a looper idle give any stray
        // work time to appear before the negative asserts.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertNotNull(serverDevice("D1"));
        assertNotNull(DeviceInfoManager.getInstance().getDeviceInfoEx("D1"));
    }

    @Test
    public void anUnknownDeviceCloses() throws Exception {
        // No device was put for this serial, so the screen toasts and finishes itself.
        DeviceSettingActivity activity = open("NOPE");
        assertEquals("This device has not been added", awaitToast());
        assertTrue(activity.isFinishing());
    }
}
