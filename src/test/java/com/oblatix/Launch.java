package com.oblatix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.videogo.accountmgt.UserInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.AppConfig;
import unnamed.CameraInfoManager;
import unnamed.DeviceInfoManager;
import unnamed.PanoramicManager;
import unnamed.UserManager;

/**
 * The start command (README): opens one screen of the app under Robolectric and writes a PNG of
 * it to target/screens/. Not run by the plain test command (its name is outside Surefire's
 * includes).
 *   mvn test -Dtest=Launch -Dscreen=com.oblatix.accountmgt.AccountModifyConfirmActivity \
 *       -Dextras='userInfo=com.videogo.accountmgt.UserInfo{flag:11,confusedPhone:138****0000}'
 * Extras are separated by ';'. A value is an int, true/false, a string, or Class{field:value,...}:
 * an object made with its no-argument constructor, put as Parcelable or Serializable or, for a
 * Parceler class, wrapped with Parcels. -Dserver=http://127.0.0.1:PORT points the app at a
 * stand-in server; -Dseed=stubs/cloudstub/seed.json logs in its first user and puts its devices
 * and cameras in the app's caches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        String screen = System.getProperty("screen");
        if (screen == null) {
            throw new IllegalArgumentException("-Dscreen=<activity class> is required");
        }
        String server = System.getProperty("server");
        if (server != null) {
            AppConfig.getInstance().setServerUrl(server);
        }
        String seed = System.getProperty("seed");
        if (seed != null) {
            loadSeed(new String(Files.readAllBytes(new File(seed).toPath()), StandardCharsets.UTF_8));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(screen);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screenClass);
        String extras = System.getProperty("extras", "");
        for (String extra : extras.split(";")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                putExtra(intent, extra.substring(0, eq).trim(), extra.substring(eq + 1).trim());
            }
        }

        Activity activity = Robolectric.buildActivity(screenClass, intent).setup().get();
        // Lets the screen's own requests answer before the picture is taken.
        for (long waited = 0; waited < Long.getLong("wait", 2000); waited += 50) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + screenClass.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Screen written to " + out.getAbsolutePath());
    }

    /**
     * The app as the stand-in server's seed has it: its first user logged in, its devices and
     * cameras in the app's caches (the part of the app that loads them is not in this project).
     */
    private static void loadSeed(String json) {
        Gson gson = new Gson();
        JsonObject state = new JsonParser().parse(json).getAsJsonObject();
        if (state.has("users") && state.getAsJsonArray("users").size() > 0) {
            JsonObject user = state.getAsJsonArray("users").get(0).getAsJsonObject();
            PanoramicManager.getInstance().sessionId = user.get("sessionId").getAsString();
            UserManager.getInstance().setUserInfo(gson.fromJson(user, UserInfo.class));
        }
        for (JsonElement device : state.has("devices") ? state.getAsJsonArray("devices") : new JsonArray()) {
            DeviceInfoManager.getInstance().addDevice(gson.fromJson(device, DeviceInfoEx.class));
        }
        for (JsonElement camera : state.has("cameras") ? state.getAsJsonArray("cameras") : new JsonArray()) {
            CameraInfoManager.getInstance().addCamera(gson.fromJson(camera, CameraInfoEx.class));
        }
    }

    private static void putExtra(Intent intent, String key, String value) throws Exception {
        int brace = value.indexOf('{');
        if (brace > 0 && value.endsWith("}")) {
            Class<?> type = Class.forName(value.substring(0, brace));
            Object object = type.getDeclaredConstructor().newInstance();
            for (String pair : value.substring(brace + 1, value.length() - 1).split(",")) {
                int colon = pair.indexOf(':');
                if (colon > 0) {
                    Field field = type.getDeclaredField(pair.substring(0, colon).trim());
                    field.setAccessible(true);
                    field.set(object, convert(field.getType(), pair.substring(colon + 1).trim()));
                }
            }
            if (type.isAnnotationPresent(org.parceler.Parcel.class)) {
                intent.putExtra(key, Parcels.wrap(object));
            } else if (object instanceof Parcelable) {
                intent.putExtra(key, (Parcelable) object);
            } else {
                intent.putExtra(key, (Serializable) object);
            }
        } else if (value.matches("-?\\d+")) {
            intent.putExtra(key, Integer.parseInt(value));
        } else if (value.equals("true") || value.equals("false")) {
            intent.putExtra(key, Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    private static Object convert(Class<?> type, String value) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        } else if (type == long.class || type == Long.class) {
            return Long.parseLong(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(value);
        } else if (type == double.class || type == Double.class) {
            return Double.parseDouble(value);
        }
        return value;
    }
}
