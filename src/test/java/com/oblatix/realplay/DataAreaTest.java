/*
 * Drives the battery screen, the detector guard screen, SetSafeModePlanTask and PanoramicInitTask
 * through Robolectric against a server whose records each test seeds first. putDevice gives both
 * the app and the server the device, while cacheDevice gives it to the app only, so the server
 * answers that it does not exist. Screens are built from a bare host activity, then the tests poll
 * with waitUntil or awaitToast until background work reaches the UI. serverDevice reads back the
 * server's stored JSON to check what each action wrote. server.stop() is called partway through
 * some tests to reach the network-error branch.
 */
package com.oblatix.realplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.DetectorGuardSettingActivity;
import com.oblatix.devicemgt.cateye.CateBatteryManagerActivity;
import com.oblatix.devicemgt.safemode.SetSafeModePlanTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.restful.model.devicemgr.PanoramicInfo;
import com.videogo.widget.CheckTextButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import testutil.CloudTestBase;
import unnamed.DeviceInfoManager;
import unnamed.PanoramicManager;
import unnamed.WaitDialog;

/**
 * The data area: the battery screen, the detector guard screen, the safe mode plan task and the
 * panoramic task, against the stand-in cloud server.
 */
public class DataAreaTest extends CloudTestBase {
    /**
     * Extra key under which the guard screen receives the detector and also returns the edited
     * copy in its result intent; openGuard and the result check both rely on it.
     */
    private static final String DETECTOR = "com.mcu.LinkHome.EXTRA_DETECTOR_INFO";

    /**
     * Builds a new, fully set-up plain Activity on each call, used only as a Context and as the
     * launcher of other screens.
     */
    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Goes through CateBatteryManagerActivity.launch, so the screen gets exactly the extras launch
     * puts in; the intent it started is captured and used to build the screen.
     */
    private CateBatteryManagerActivity openBattery(String deviceId) {
        Activity host = host();
        CateBatteryManagerActivity.launch(host, deviceId);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CateBatteryManagerActivity.class, intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the id is not in the layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks only the view's own visibility flag, so a VISIBLE view inside a GONE parent still
     * counts as shown.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void batteryScreenShowsTheServersStatusAfterTheCachedOne() throws Exception {
        // The app's copy says powerStatus 0 at 80% and the server's says 1 at 55%, so waiting for
        // the 55% text shows that the screen ends on the server's status.
        cacheDevice("{deviceSerial:'DB1', deviceType:'DOORBELL_BATTERY', deviceStatus:{powerStatus:0, powerRemaining:80}}");
        // Writes only the server's record, keyed by deviceSerial, so the app keeps the older 80%
        // status.
        server.state().put("devices", "deviceSerial", json("{deviceSerial:'DB1', deviceStatus:{powerStatus:1, powerRemaining:55}}"));
        final CateBatteryManagerActivity activity = openBattery("DB1");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.tv_battery).equals("Charging, battery at 55%");
            }
        });
        // While charging, the battery image is an animation and tips 3 and 4 are shown, with tip 4
        // taken from the charging step string.
        assertTrue(((ImageView) activity.findViewById(R.id.img_battery)).getDrawable() instanceof AnimationDrawable);
        assertTrue(shown(activity, R.id.battrey_tip_3) && shown(activity, R.id.battrey_tip_4));
        assertEquals(activity.getString(R.string.string_doolbell_battrey_charging_step_4), text(activity, R.id.battrey_tip_text_4));
    }

    @Test
    public void wlbWithoutBatteryShowsHowToSolveIt() throws Exception {
        // powerStatus 3 at 0% is expected to read as "No battery".
        putDevice("{deviceSerial:'W1', deviceType:'WLB', deviceStatus:{powerStatus:3, powerRemaining:0}}");
        // Clearing the app's cached status leaves the server's record as the only source for the
        // screen.
        DeviceInfoManager.getInstance().getDeviceInfoEx("W1").deviceStatus = null;
        final CateBatteryManagerActivity activity = openBattery("W1");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.tv_battery).equals("No battery");
            }
        });
        assertEquals("How to solve it", text(activity, R.id.battrey_tip_title));
        assertEquals(activity.getString(R.string.change_battery_tip1), text(activity, R.id.battrey_tip_text_1));
        // In this case the key line of tip 1 and tips 2 and 4 are hidden.
        assertFalse(shown(activity, R.id.battrey_tip_1_key) || shown(activity, R.id.battrey_tip_2) || shown(activity, R.id.battrey_tip_4));
    }

    @Test
    public void batteryScreenOfAnUnknownDeviceCloses() throws Exception {
        // NOPE is neither cached nor on the server, so the screen toasts and finishes instead of
        // showing a status.
        CateBatteryManagerActivity activity = openBattery("NOPE");
        assertEquals("This device has not been added", awaitToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the guard screen directly for detector PIR1 of type PIR on camera C1, with the home
     * and outdoor flags from the arguments; sleepModeEnabled is left unset.
     */
    private DetectorGuardSettingActivity openGuard(boolean home, boolean outdoor) {
        PeripheralInfo detector = new PeripheralInfo();
        detector.serial = "PIR1";
        detector.deviceSerial = "C1";
        detector.type = "PIR";
        detector.name = "Hall";
        detector.homeModeEnabled = home;
        detector.outdoorModeEnabled = outdoor;
        Intent intent = new Intent(host(), DetectorGuardSettingActivity.class).putExtra(DETECTOR, detector);
        return Robolectric.buildActivity(DetectorGuardSettingActivity.class, intent).setup().get();
    }

    @Test
    public void detectorGuardSwitchesTheSupportedModesOnTheServer() throws Exception {
        // PIR is index 3: 5 = home and outdoor, not sleep.
        putDevice("{deviceSerial:'C1', supports:{support_modify_detectorguard:'0,0,0,5'}}");
        // Supported home mode shows its switch button instead of a state text, while unsupported
        // sleep hides its button and shows a fixed Off.
        DetectorGuardSettingActivity activity = openGuard(true, false);
        assertTrue(shown(activity, R.id.home_mode_button) && !shown(activity, R.id.home_mode_state));
        assertFalse(shown(activity, R.id.sleep_mode_button));
        assertEquals("Off", text(activity, R.id.sleep_mode_state));

        CheckTextButton outdoor = (CheckTextButton) activity.findViewById(R.id.outdoor_mode_button);
        // Turning outdoor on must reach the server, where detectors.PIR1 of C1 then stores 1 under
        // key "1".
        outdoor.performClick();
        assertEquals("Turned on", awaitToast());
        assertTrue(outdoor.isChecked());
        assertEquals(1, serverDevice("C1").getAsJsonObject("detectors").getAsJsonObject("PIR1").get("1").getAsInt());

        // Finishing returns RESULT_OK and the detector with the new flags, so the calling screen
        // can update its own copy.
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        PeripheralInfo result = shadowOf(activity).getResultIntent().getParcelableExtra(DETECTOR);
        assertTrue(result.homeModeEnabled && result.outdoorModeEnabled && !result.sleepModeEnabled);
    }

    @Test
    public void turningOffTheLastModeAsksFirst() throws Exception {
        putDevice("{deviceSerial:'C1', supports:{support_modify_detectorguard:'0,0,0,5'}}");
        DetectorGuardSettingActivity activity = openGuard(true, false);
        // Home is the only mode on, so this tap opens a confirmation and sends nothing yet; the
        // server still has no detectors object.
        activity.findViewById(R.id.home_mode_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(serverDevice("C1").get("detectors"));
        // Only the positive button sends the change: the server then stores 0 under key "0" and
        // the switch ends unchecked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Turned off", awaitToast());
        assertEquals(0, serverDevice("C1").getAsJsonObject("detectors").getAsJsonObject("PIR1").get("0").getAsInt());
        assertFalse(((CheckTextButton) activity.findViewById(R.id.home_mode_button)).isChecked());
    }

    @Test
    public void detectorGuardErrorsPickTheirToast() throws Exception {
        // Known to the app only: the server answers that the device does not exist.
        cacheDevice("{deviceSerial:'C1', supports:{support_modify_detectorguard:'0,0,0,5'}}");
        DetectorGuardSettingActivity activity = openGuard(true, false);
        // The first tap gets an error answer from the server and the second, after server.stop(),
        // gets no answer; each maps to its own toast and the failed switch stays unchecked.
        activity.findViewById(R.id.outdoor_mode_button).performClick();
        assertEquals("The device does not exist", awaitToast());
        server.stop();
        activity.findViewById(R.id.outdoor_mode_button).performClick();
        assertEquals("Could not turn on: network error", awaitToast());
        assertFalse(((CheckTextButton) activity.findViewById(R.id.outdoor_mode_button)).isChecked());
    }

    @Test
    public void safeModePlansAreSavedThenDeleted() throws Exception {
        putDevice("{deviceSerial:'C1'}");
        Activity host = host();
        List<Object> plans = new ArrayList<Object>();
        plans.add(json("{mode:1, startTime:'08:00', stopTime:'18:00'}"));
        // Action 1 saves the given plans.
        new SetSafeModePlanTask(host, "C1", 1).execute(plans);
        // Read straight after execute, so the WaitDialog must already be showing when execute
        // returns.
        WaitDialog waitDialog = (WaitDialog) ShadowDialog.getLatestDialog();
        assertEquals("Saving…", shadowOf(waitDialog).getMessage().toString());
        assertEquals("Saved", awaitToast());
        assertFalse(waitDialog.isShowing());
        assertEquals("08:00", serverDevice("C1").getAsJsonArray("safeModePlans").get(0).getAsJsonObject().get("startTime").getAsString());

        // Action 3 with an empty list deletes the plans, leaving the server's safeModePlans array
        // empty.
        new SetSafeModePlanTask(host, "C1", 3).execute(new ArrayList<Object>());
        assertEquals("Deleted", awaitToast());
        assertEquals(0, serverDevice("C1").getAsJsonArray("safeModePlans").size());
    }

    @Test
    public void safeModePlanErrorsPickTheirToast() throws Exception {
        // The fault field makes the server answer C1's requests with error 106002, which the task
        // is expected to show as the hardware-error string.
        putDevice("{deviceSerial:'C1', fault:106002}");
        Activity host = host();
        new SetSafeModePlanTask(host, "C1", 3).execute(new ArrayList<Object>());
        assertEquals(host.getString(R.string.device_hardware_error), awaitToast());
        // A session id the server does not know makes the next request come back with the
        // session-expired message.
        PanoramicManager.getInstance().sessionId = "expired";
        new SetSafeModePlanTask(host, "C1", 3).execute(new ArrayList<Object>());
        assertEquals(host.getString(R.string.login_session_expired), awaitToast());
        server.stop();
        // With the server stopped, action 1 toasts the save-specific network error.
        new SetSafeModePlanTask(host, "C1", 1).execute(new ArrayList<Object>());
        assertEquals("Could not save: network error", awaitToast());
    }

    /** Records what the task reports. */
    static class Listener implements PanoramicInitTask.OnPanoramicStatusListener {
        /**
         * Every value passed to onPanoramicInfoProgress, in order.
         */
        final List<Integer> progress = new ArrayList<Integer>();
        PanoramicInfo info;
        String errorDesc;
        /**
         * -1 means no failure has been reported yet; runPanoramic stops waiting once this changes
         * or info is set.
         */
        int errorCode = -1;

        @Override
        public void onPanoramicInfoProgress(int value) {
            progress.add(value);
        }

        @Override
        public void onPanoramicInfoFailure(String desc, int code) {
            errorDesc = desc;
            errorCode = code;
        }

        @Override
        public void onPanoramicSuccess(PanoramicInfo panoramicInfo) {
            info = panoramicInfo;
        }
    }

    /**
     * Runs PanoramicInitTask for the device and blocks until success or failure is reported;
     * progress reports alone never end the wait.
     */
    private Listener runPanoramic(DeviceInfoEx device) throws Exception {
        final Listener listener = new Listener();
        new PanoramicInitTask(device, listener).execute();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listener.info != null || listener.errorCode != -1;
            }
        });
        return listener;
    }

    @Test
    public void panoramicCollectionReportsProgressThenSuccess() throws Exception {
        // Two polls, five seconds apart: 50, then 100.
        Listener listener = runPanoramic(putDevice("{deviceSerial:'C1'}"));
        // Only the intermediate 50 goes through the progress callback; the final 100 arrives
        // inside the PanoramicInfo given to onPanoramicSuccess.
        assertEquals(Collections.singletonList(50), listener.progress);
        assertEquals(100, listener.info.getProgress());
    }

    @Test
    public void panoramicFailureTellsTheServersDescriptionOrTheGenericOne() throws Exception {
        // C2 exists only in the app, so the server's own description and code 20002 reach the
        // listener unchanged.
        Listener listener = runPanoramic(cacheDevice("{deviceSerial:'C2'}"));
        assertEquals("device C2 does not exist", listener.errorDesc);
        assertEquals(20002, listener.errorCode);
        server.stop();
        // With no server reachable the task reports its generic description and code 99991
        // instead.
        listener = runPanoramic(putDevice("{deviceSerial:'C1'}"));
        assertEquals("Could not create the panoramic picture", listener.errorDesc);
        assertEquals(99991, listener.errorCode);
    }
}
