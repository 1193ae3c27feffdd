package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;

import cloudstub.CloudServer;
import cloudstub.CloudState;
import unnamed.AppConfig;
import unnamed.CameraInfoManager;
import unnamed.DeviceInfoManager;
import unnamed.PanoramicManager;

/**
 * Base of the tests that talk to the stand-in cloud server: each test gets a fresh server on a
 * free loopback port with one user, the app pointed at it and logged in, and empty device caches.
 * JSON may be written leniently: {deviceSerial:'D1', deviceStatus:{powerRemaining:5}}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTestBase {
    protected static final String SESSION = "test-session";
    protected CloudServer server;

    /**
     * butterknife's DebouncingOnClickListener re-enables clicks by a message to the main looper,
     * which a test may end before running; the flag is static, so a later test's clicks would be lost.
     */
    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Before
    public void startCloud() throws Exception {
        enableClicks();
        server = new CloudServer(CloudState.fromJson("{users:[{userName:'test', sessionId:'" + SESSION + "'}]}")).start(0);
        AppConfig.getInstance().setServerUrl(server.url());
        PanoramicManager.getInstance().sessionId = SESSION;
        DeviceInfoManager.getInstance().clearDevices();
        CameraInfoManager.getInstance().clearCameras();
    }

    @After
    public void stopCloud() {
        server.stop();
    }

    /** Puts the device into the stand-in's state and into the app's cache (its own copy). */
    protected DeviceInfoEx putDevice(String json) {
        server.state().put("devices", "deviceSerial", json(json));
        return cacheDevice(json);
    }

    /** Puts the device into the app's cache only. */
    protected DeviceInfoEx cacheDevice(String json) {
        DeviceInfoEx device = new Gson().fromJson(json(json), DeviceInfoEx.class);
        DeviceInfoManager.getInstance().addDevice(device);
        return device;
    }

    protected CameraInfoEx cacheCamera(String json) {
        CameraInfoEx camera = new Gson().fromJson(json(json), CameraInfoEx.class);
        CameraInfoManager.getInstance().addCamera(camera);
        return camera;
    }

    /** The stand-in's record of the device (null when it has none), to read or change. */
    protected JsonObject serverDevice(String deviceSerial) {
        return server.state().find("devices", "deviceSerial", deviceSerial);
    }

    protected static JsonObject json(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 20 s");
            }
            Thread.sleep(10);
        }
    }

    /** Waits for a toast and gives its text; the next call waits for a newer one. */
    protected static String awaitToast() throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }
}
