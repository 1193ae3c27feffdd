/*
 * Drives the doorbell chime screens end to end under Robolectric, against the server fixture of
 * CloudTestBase: putDevice seeds a device record, the screens load and save chime info through
 * that server, and savedChime reads back what was stored. Each test opens a screen from a plain
 * host Activity through the screen's static start method. next() then pops the started Intent,
 * checks its target and builds the real activity from it, so each step runs with the extras the
 * previous screen wrote. Clicks idle the main looper, and results that arrive asynchronously are
 * polled with waitUntil, waitFinishing or awaitToast. Tests are grouped by screen: type selection,
 * tips and saving, ring time, and install guide.
 */
package com.videogo.add.device.doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.add.other.ShowPdfActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.reactnative.ReactNativePageActivity;
import com.videogo.widget.SimpleSeekBarView;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import testutil.CloudTestBase;

/**
 * The doorbell chime screens, as one flow against the stand-in cloud server.
 */
public class ChimeScreensTest extends CloudTestBase {
    /**
     * Intent extra keys shared by the chime screens; they must match, character for character, the
     * keys those screens read and write.
     */
    private static final String CONFIG = "com.mcu.LinkHome.EXTRA_DEVICECONFIGPRAMA";
    private static final String TYPE = "com.mcu.LinkHomeEXTRA_CHIME_TYPE";
    private static final String DURING = "com.mcu.LinkHomeEXTRA_DURING";
    private static final String FROM_SETTING = "com.mcu.LinkHome.EXTRA_IS_FROM_DEVICE_SETTING";

    /**
     * Created on first use, once per test instance, so a test that starts nothing from a host
     * builds none.
     */
    private Activity mHost;

    private Activity host() {
        if (mHost == null) {
            mHost = Robolectric.buildActivity(Activity.class).setup().get();
        }
        return mHost;
    }

    /** The screen that the activity started last, opened as the system would. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // Popping the Intent means a second call on the same activity sees the next start; if
        // nothing was started, the returned null makes the getComponent call below throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the screen has laid out
        // its views and begun any load before the caller reads it.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the handlers that the click posted to the main looper before the caller
        // asserts on them.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    private static int image(Activity activity, int id) {
        // Robolectric records which resource the drawable was inflated from, so callers can
        // compare the result with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static DeviceConfigPrama config(String json) {
        return new Gson().fromJson(json, DeviceConfigPrama.class);
    }

    private static DeviceConfigPrama configOf(Intent intent) {
        // The CONFIG extra carries a DeviceConfigPrama wrapped by Parceler, so it must be
        // unwrapped and not cast.
        return Parcels.unwrap(intent.getParcelableExtra(CONFIG));
    }

    private static void waitFor(final Activity activity, final int id, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches only when the TextView shows exactly this text; waitUntil keeps polling
                // until then.
                return text(activity, id).equals(text);
            }
        });
    }

    private static void waitFinishing(final Activity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private JsonObject savedChime(String deviceSerial) {
        // Returns null when the record has no chimeInfo, which electronicChimeGoesOnToTheRingTime
        // relies on to show that nothing was saved.
        return serverDevice(deviceSerial).getAsJsonObject("chimeInfo");
    }

    // 1. Type selection

    @Test
    public void settingsEntryChecksTheSavedTypeAndPassesItsDuration() throws Exception {
        // A saved type of 2 must check the electronic box, and the saved duration of 7 must travel
        // with whichever type is tapped.
        putDevice("{deviceSerial:'DB1', chimeInfo:{type:2, duration:7}}");
        ChimeTypeSelectActivity.startForSettings(host(), "DB1");
        final ChimeTypeSelectActivity select = next(host(), ChimeTypeSelectActivity.class).get();
        assertEquals("Chime type", text(select, R.id.title_bar_title));
        assertEquals(select.getString(R.string.please_select_chime_type), text(select, R.id.top_tip));
        // The saved info loads asynchronously, so the electronic box is polled rather than checked
        // once.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return checked(select, R.id.chime_electronic_ckb);
            }
        });
        assertFalse(checked(select, R.id.chime_machine_ckb) || checked(select, R.id.chime_noinstall_ckb));

        click(select, R.id.chime_machine);
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(ChimeNoInstallActivity.class.getName(), intent.getComponent().getClassName());
        // The Intent carries the tapped type, 1, while the duration, 7, comes from the loaded info
        // and not from the tapped type.
        assertEquals(1, intent.getIntExtra(TYPE, 0));
        assertEquals(7, intent.getIntExtra(DURING, 0));
        assertTrue(intent.getBooleanExtra(FROM_SETTING, false));
    }

    @Test
    public void addEntryKeepsTheTappedTypeWhenNoneIsSaved() throws Exception {
        putDevice("{deviceSerial:'DB1', chimeInfo:{type:0, duration:4}}");
        ChimeTypeSelectActivity.startForAdd(host(), "DB1");
        ActivityController<ChimeTypeSelectActivity> controller = Robolectric.buildActivity(ChimeTypeSelectActivity.class,
                shadowOf(host()).getNextStartedActivity()).create();
        final ChimeTypeSelectActivity select = controller.get();
        assertEquals("Select the chime type", text(select, R.id.title_bar_title));
        // The loaded info clears every box: a box checked before the load tells when it has come.
        select.mChimeMachineCkb.setChecked(true);
        // The rest of the lifecycle runs only after the box is set, so the load's result lands
        // after it.
        controller.start().resume().visible();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !checked(select, R.id.chime_machine_ckb);
            }
        });
        click(select, R.id.chime_electronic);
        Intent intent = shadowOf(select).getNextStartedActivity();
        // The tapped electronic type is 2 and the saved duration is 4; the default of true shows
        // that the add entry wrote a false FROM_SETTING.
        assertEquals(2, intent.getIntExtra(TYPE, 0));
        assertEquals(4, intent.getIntExtra(DURING, 0));
        assertFalse(intent.getBooleanExtra(FROM_SETTING, true));

        // Pausing and resuming returns to the screen as after the next screen closes; the tapped
        // electronic box must end up checked.
        controller.pause().resume();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return checked(select, R.id.chime_electronic_ckb);
            }
        });
    }

    @Test
    public void installGuideEntryLoadsNothingAndStoresTheTappedType() throws Exception {
        ChimeTypeSelectActivity.startForInstallGuide(host(), config("{deviceId:'DB1', deviceType:'DOORBELL'}"));
        ChimeTypeSelectActivity select = next(host(), ChimeTypeSelectActivity.class).get();
        assertEquals(select.getString(R.string.chime_type_select2), text(select, R.id.top_tip));
        // Sleeping and then idling gives a load time to finish; no toast afterwards shows that the
        // install-guide entry neither loaded nor failed.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getLatestToast());

        click(select, R.id.chime_noinstall);
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(ChimeInstallVideoGuidActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra(TYPE, 0));
        // Type 3 must be both sent as an extra and stored in the forwarded config.
        assertEquals(3, configOf(intent).getChimeType());
    }

    @Test
    public void failedLoadShowsTheToast() throws Exception {
        // NOPE was never put on the server, so the load fails.
        ChimeTypeSelectActivity.startForAdd(host(), "NOPE");
        next(host(), ChimeTypeSelectActivity.class);
        assertEquals("Loading failed", awaitToast());
    }

    // 2. Tips and saving of a mechanical chime or no chime

    @Test
    public void settingsSaveOfABatteryDoorbellsMechanicalChimeCloses() throws Exception {
        putDevice("{deviceSerial:'DB1', deviceStatus:{keepAlive:30}}");
        // The arguments are serial, type 1 (mechanical), duration 0 and coming from settings;
        // keepAlive in the record selects the battery tips.
        ChimeNoInstallActivity.start(host(), "DB1", 1, 0, true);
        ChimeNoInstallActivity screen = next(host(), ChimeNoInstallActivity.class).get();
        assertEquals("Mechanical chime", text(screen, R.id.title_bar_title));
        assertEquals(screen.getString(R.string.chime_machine_battery_tips1), text(screen, R.id.tv_tip1));
        assertEquals(R.drawable.im_diode_ban, image(screen, R.id.image_introduce));
        assertEquals("Complete", text(screen, R.id.btn_next));

        click(screen, R.id.btn_next);
        waitFinishing(screen);
        // From settings, the Complete button saves type 1 with the passed duration, then finishes
        // the screen.
        assertEquals(json("{type:1, duration:0}"), savedChime("DB1"));
    }

    @Test
    public void addFlowSaveOpensTheAreaPageWhenTheDeviceSupportsPir() throws Exception {
        // The PIR support flag makes a successful save open the React Native area page instead of
        // ending the flow.
        putDevice("{deviceSerial:'DB1', supports:{support_pir_setting:'1'}}");
        ChimeNoInstallActivity.start(host(), "DB1", 3, 0, false);
        final ChimeNoInstallActivity screen = next(host(), ChimeNoInstallActivity.class).get();
        assertEquals("No chime", text(screen, R.id.title_bar_title));
        assertEquals(R.drawable.im_fuse_wire, image(screen, R.id.image_introduce));
        assertEquals("Next", text(screen, R.id.btn_next));

        click(screen, R.id.btn_next);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the Intent in the queue, so
                // getNextStartedActivity below still returns it.
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReactNativePageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("DoorRingAreaSetting", intent.getStringExtra(ReactNativePageActivity.EXTRA_PAGE));
        assertEquals("DB1", intent.getStringExtra(ReactNativePageActivity.EXTRA_DEVICE_SERIAL));
        assertEquals(json("{type:3, duration:0}"), savedChime("DB1"));
    }

    @Test
    public void addFlowSaveWithoutPirEndsTheAddFlow() throws Exception {
        putDevice("{deviceSerial:'DB1'}");
        ChimeTypeSelectActivity.startForAdd(host(), "DB1");
        ChimeTypeSelectActivity select = next(host(), ChimeTypeSelectActivity.class).get();
        click(select, R.id.chime_machine);
        ChimeNoInstallActivity screen = next(select, ChimeNoInstallActivity.class).get();
        assertEquals(screen.getString(R.string.chime_machine_stand_tips1), text(screen, R.id.tv_tip1));
        assertEquals(R.drawable.im_white_box_plus, image(screen, R.id.image_introduce));

        click(screen, R.id.btn_next);
        waitFinishing(screen);
        // A save without PIR support finishes both the tips screen and the type selection, but not
        // the host that started the flow.
        assertTrue(select.isFinishing());
        assertFalse(host().isFinishing());
    }

    @Test
    public void electronicChimeGoesOnToTheRingTime() {
        putDevice("{deviceSerial:'DB1', deviceStatus:{keepAlive:30}}");
        // With type 2 and duration 9, the electronic chime is not saved here; the duration is
        // handed on to the ring-time screen.
        ChimeNoInstallActivity.start(host(), "DB1", 2, 9, true);
        ChimeNoInstallActivity screen = next(host(), ChimeNoInstallActivity.class).get();
        assertEquals(screen.getString(R.string.chime_electronic_battery_tips1), text(screen, R.id.tv_tip1));
        assertEquals("Next", text(screen, R.id.btn_next));

        click(screen, R.id.btn_next);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChimeRingTimeSettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(9, intent.getIntExtra(DURING, 0));
        assertNull(savedChime("DB1"));
    }

    @Test
    public void failedSaveShowsTheToast() throws Exception {
        // The save fails because NOPE is not on the server, so the screen must stay open.
        ChimeNoInstallActivity.start(host(), "NOPE", 3, 0, false);
        ChimeNoInstallActivity screen = next(host(), ChimeNoInstallActivity.class).get();
        click(screen, R.id.btn_next);
        assertEquals("Operation failed", awaitToast());
        assertFalse(screen.isFinishing());
    }

    // 3. Ring time

    private static void drag(Activity activity, int to) {
        SimpleSeekBarView bar = (SimpleSeekBarView) activity.findViewById(R.id.seekbar);
        // Child 1 of the SimpleSeekBarView is its SeekBar and child 0 is the label that label()
        // reads.
        SeekBar seekBar = (SeekBar) bar.getChildAt(1);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Calls the listener in the order a finger drag reports it: start, change with fromUser
        // true, stop.
        listener.onStartTrackingTouch(seekBar);
        // The bar value is the SeekBar progress plus one: drag(ring, 8) sets progress 7, and the
        // label then reads 8s.
        seekBar.setProgress(to - 1);
        listener.onProgressChanged(seekBar, to - 1, true);
        listener.onStopTrackingTouch(seekBar);
    }

    private static String label(ChimeRingTimeSettingActivity ring) {
        return ((TextView) ring.mSeekbar.getChildAt(0)).getText().toString();
    }

    @Test
    public void ringTimeSavedFromSettingsClosesBothScreens() throws Exception {
        putDevice("{deviceSerial:'DB1'}");
        ChimeNoInstallActivity.start(host(), "DB1", 2, 0, true);
        ChimeNoInstallActivity tips = next(host(), ChimeNoInstallActivity.class).get();
        click(tips, R.id.btn_next);
        ChimeRingTimeSettingActivity ring = next(tips, ChimeRingTimeSettingActivity.class).get();
        // With a duration of 0 passed in, the bar starts at 5 and the label reads 5s.
        assertEquals(5, ring.mSeekbar.progress);
        assertEquals("Ring time", text(ring, R.id.title_bar_title));
        assertEquals("5s", label(ring));
        // The ring tip is hidden when the screen is opened from settings; the add-flow start below
        // shows it.
        assertEquals(View.GONE, ring.findViewById(R.id.ring_tip).getVisibility());
        assertEquals("Complete", text(ring, R.id.btn_next));

        drag(ring, 8);
        assertEquals("8s", label(ring));
        click(ring, R.id.btn_next);
        // Saving from settings finishes the ring screen and the tips screen, and stores type 2
        // with the dragged 8 seconds.
        waitFinishing(ring);
        assertTrue(tips.isFinishing());
        assertEquals(json("{type:2, duration:8}"), savedChime("DB1"));
    }

    @Test
    public void failedRingTimeSavePutsTheBarBack() throws Exception {
        // The fault value in the record makes the server fail the save.
        putDevice("{deviceSerial:'DB1', fault:2003}");
        ChimeRingTimeSettingActivity.start(host(), "DB1", 2, 3, false);
        ChimeRingTimeSettingActivity ring = next(host(), ChimeRingTimeSettingActivity.class).get();
        assertEquals(View.VISIBLE, ring.findViewById(R.id.ring_tip).getVisibility());
        drag(ring, 10);
        click(ring, R.id.btn_next);
        assertEquals("Operation failed", awaitToast());
        // After the failure, the bar goes back from the dragged 10 to the starting duration of 3.
        assertEquals(3, ring.mSeekbar.progress);
        assertEquals("3s", label(ring));
    }

    // 4 - 6. Install guide

    @Test
    public void installGuideOpensTheTypeSelectionOrTheWifiStep() {
        DeviceConfigPrama config = config("{deviceId:'DB1', deviceType:'DOORBELL'}");
        // The guide receives the config through ActivityUtil, which tests expect it to forward
        // unchanged.
        ActivityUtil.startActivity(host(), ChimeInstallGuidActivity.class, config);
        ChimeInstallGuidActivity guide = next(host(), ChimeInstallGuidActivity.class).get();
        assertEquals("Install the device", text(guide, R.id.title_bar_title));
        assertEquals("The doorbell is already installed", text(guide, R.id.btn_has_installed));

        click(guide, R.id.install_device);
        Intent intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(ChimeTypeSelectActivity.class.getName(), intent.getComponent().getClassName());
        // The guide tags the type selection it opens with a from-activity value of 3, along with
        // the forwarded config.
        assertEquals(3, intent.getIntExtra("com.mcu.LinkHomeEXTRA_FROM_ACTIVITY", 0));
        assertEquals("DB1", configOf(intent).getDeviceId());

        click(guide, R.id.btn_has_installed);
        Activity wifi = next(guide, AutoWifiPrepareStepOneActivity.class).get();
        // The Wi-Fi step shows the config it received; the chime type is 0 because no type was
        // chosen on this path.
        assertEquals("Device DB1 (DOORBELL), chime type 0", text(wifi, R.id.plain_text));
    }

    @Test
    public void videoGuideOfAMechanicalChimeShowsItsPanelAndLinks() {
        // With type 1 and supportBatteryManage 0, only the mechanical panel shows.
        ChimeInstallVideoGuidActivity.start(host(), config("{deviceId:'DB1', deviceConfigration:{supportBatteryManage:0}}"), 1);
        ChimeInstallVideoGuidActivity guide = next(host(), ChimeInstallVideoGuidActivity.class).get();
        assertEquals("Mechanical chime", text(guide, R.id.title_bar_title));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.chime_machine_lly).getVisibility());
        assertEquals(View.GONE, guide.findViewById(R.id.chime_other_lly).getVisibility());

        click(guide, R.id.install_device);
        // Install forwards the config to the Wi-Fi step, while has-installed opens a PDF guide.
        assertEquals("DB1", configOf(next(guide, AutoWifiPrepareStepOneActivity.class).get().getIntent()).getDeviceId());
        click(guide, R.id.btn_has_installed);
        Activity pdf = next(guide, ShowPdfActivity.class).get();
        assertTrue(text(pdf, R.id.plain_text).endsWith("HSDB2_QSG_00-min.pdf"));
    }

    @Test
    public void videoGuideOfABatteryManagedDeviceShowsItsOwnPictures() {
        // Type 2 with supportBatteryManage 1 selects the battery-managed tip and picture; the
        // config needs no deviceId for this.
        ChimeInstallVideoGuidActivity.start(host(), config("{deviceConfigration:{supportBatteryManage:1}}"), 2);
        ChimeInstallVideoGuidActivity guide = next(host(), ChimeInstallVideoGuidActivity.class).get();
        assertEquals("Electronic chime", text(guide, R.id.title_bar_title));
        assertEquals(View.GONE, guide.findViewById(R.id.chime_machine_lly).getVisibility());
        assertEquals(guide.getString(R.string.chime_02_tip4), text(guide, R.id.tips));
        assertEquals(R.drawable.chime_05, image(guide, R.id.image));
    }

    @Test
    public void installedConfirmGoesOnToTheWifiStep() {
        ActivityUtil.startActivity(host(), ChimeInstalledConfirmActivity.class, config("{deviceId:'DB1', deviceType:'DOORBELL'}"));
        ChimeInstalledConfirmActivity confirm = next(host(), ChimeInstalledConfirmActivity.class).get();
        // Confirming the install passes the same config, with its device id, on to the Wi-Fi step.
        click(confirm, R.id.install_device);
        assertEquals("DB1", configOf(next(confirm, AutoWifiPrepareStepOneActivity.class).get().getIntent()).getDeviceId());
    }
}
