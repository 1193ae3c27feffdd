package com.oblatix.devicemgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oblatix.R;
import com.oblatix.devicemgt.area.AlarmAreaSelectView;
import com.oblatix.devicemgt.area.AlarmDetectAreaSettingContract;
import com.oblatix.devicemgt.area.AlarmDetectAreaSettingPresenter;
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
import java.util.concurrent.Callable;

import testutil.CloudTestBase;

/**
 * The detection area, human detection, sensitivity, whistle and carrier network screens against
 * the stand-in cloud server.
 */
public class DetectionScreensTest extends CloudTestBase {
    private static final String DEVICE_ID = "com.mcu.LinkHome.EXTRA_DEVICE_ID";
    private static final String DEVICE_WHISTLE = "com.mcu.LinkHomeEXTRA_DEVICE_WHISTLE";
    private static final String CAMERA_WHISTLE = "com.mcu.LinkHomeEXTRA_CAMERA_WHISTLE";

    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The drawable resource the view's background was made from. */
    private static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void awaitServer(final String deviceSerial, final String path, final String expected) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonObject object = serverDevice(deviceSerial);
                String[] keys = path.split("\\.");
                for (int i = 0; i < keys.length - 1 && object != null; i++) {
                    object = object.getAsJsonObject(keys[i]);
                }
                return object != null && object.has(keys[keys.length - 1])
                        && object.get(keys[keys.length - 1]).toString().equals(expected);
            }
        });
    }

    // Detection area

    private void writeCover(String deviceSerial) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover/" + deviceSerial + "_1.jpg");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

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
        float x = (column + 0.5f) * view.getWidth() / 4;
        float y = (row + 0.5f) * view.getHeight() / 3;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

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
        assertTrue(activity.findViewById(R.id.rubber_btn).isSelected() && activity.findViewById(R.id.horizontal_rubber_btn).isSelected());
        touch(view, 2, 3);
        assertFalse(view.getAlarmAreaInfo().isSelected(2, 3));
        click(activity, R.id.horizontal_rubber_btn);
        assertEquals("Eraser off", awaitToast());
        assertFalse(activity.findViewById(R.id.rubber_btn).isSelected());

        // X3 packs each row into a byte, high bit first: row 1 has column 2.
        click(activity, R.id.horizontal_save_btn);
        assertEquals("Saved", awaitToast());
        assertTrue(activity.isFinishing());
        assertEquals("{\"width\":4,\"height\":3,\"data\":\"002000\"}", serverDevice("A1").getAsJsonObject("motionDetectAreas").get("1").toString());
    }

    @Test
    public void anEmptyAreaIsSavedAfterAskingAndAFailureIsTold() throws Exception {
        AlarmDetectAreaSettingActivity activity = openArea(true, false).get();
        server.stop();
        click(activity, R.id.horizontal_save_btn);
        assertEquals(activity.getString(R.string.alarm_detection_not_select_hint), dialogMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Could not save", awaitToast());
        assertFalse(activity.isFinishing());
    }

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
        controller.configurationChange(land);
        click(activity, R.id.horizontal_back_btn);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue(shown(activity, R.id.title_bar) && !shown(activity, R.id.horizontal_back_btn));
        assertFalse(activity.isFinishing());

        // Live view opens for the cover's camera.
        click(activity, R.id.start_play);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiRealPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("A1, channel 1", text(start(MultiRealPlayActivity.class, play).get(), R.id.realplay_camera));

        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(port);
        touch((AlarmAreaSelectView) activity.findViewById(R.id.alarm_area_select), 0, 0);
        activity.onBackPressed();
        assertEquals("Discard your changes?", dialogMessage());
        assertFalse(activity.isFinishing());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACoverDrawingIsOffUntilAResumeFindsOne() throws Exception {
        ActivityController<AlarmDetectAreaSettingActivity> controller = openArea(false, true);
        AlarmDetectAreaSettingActivity activity = controller.get();
        AlarmAreaSelectView view = (AlarmAreaSelectView) activity.findViewById(R.id.alarm_area_select);
        assertTrue(shown(activity, R.id.load_cover_fail));
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled());
        touch(view, 1, 1);
        assertFalse(view.isContentChanged());

        controller.pause().resume();
        assertTrue(shown(activity, R.id.load_cover_fail));
        writeCover("A1");
        controller.pause().resume();
        assertFalse(shown(activity, R.id.load_cover_fail));
        assertTrue(activity.findViewById(R.id.clean_btn).isEnabled());
        touch(view, 1, 1);
        assertTrue(view.getAlarmAreaInfo().isSelected(1, 1));
    }

    /** Records what the area presenter reports. */
    static class AreaView implements AlarmDetectAreaSettingContract.View {
        AlarmMotionDetectAreaInfo loaded;
        boolean failed;

        @Override
        public void getAlarmAreaFail() {
            failed = true;
        }

        @Override
        public void getAlarmAreaSuccess(AlarmMotionDetectAreaInfo info) {
            loaded = info;
        }

        @Override
        public void saveAlarmAreaSuccess() {
        }

        @Override
        public void saveAlarmAreaFail() {
        }

        @Override
        public void showWaitingDialog(String text) {
        }

        @Override
        public void dismissWaitingDialog() {
        }
    }

    @Test
    public void loadedAreaIsDecodedInTheModelsFormat() throws Exception {
        // An NVR keeps one character per cell.
        putDevice("{deviceSerial:'N1', deviceType:'X4_108P', motionDetectAreas:{1:{width:10, height:2, data:'00000000000000000001'}}}");
        final AreaView view = new AreaView();
        AlarmDetectAreaSettingPresenter presenter = new AlarmDetectAreaSettingPresenter(view);
        presenter.loadAlarmArea("N1", 1);
        presenter.loadAlarmArea("N1", 2);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.loaded != null && view.failed;
            }
        });
        assertTrue(view.loaded.isSelected(1, 9));
        assertEquals(1, countSelected(view.loaded));
    }

    private static int countSelected(AlarmMotionDetectAreaInfo info) {
        int count = 0;
        for (boolean cell : info.getCells()) {
            count += cell ? 1 : 0;
        }
        return count;
    }
}
