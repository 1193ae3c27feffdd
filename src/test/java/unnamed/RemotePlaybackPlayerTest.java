/*
 * Drives RemotePlaybackPlayer against the local cloud server that CloudTestBase starts, and
 * against the media engine. setUp registers device C1 and its channel-1 camera both on the server
 * and in the app's cache. cloudFile adds a record to the server's device and to the list given to
 * the player. player() builds a player for one file, wired to a main-looper handler that copies
 * every message it gets. awaitMessage runs that looper until a given what has arrived often
 * enough. The tests cover the controls, playing the next file, key checks, restart or failure by
 * error code, a device file timing out, and capture and recording output.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.gson.Gson;
import com.oblatix.player.EZMediaPlayer;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.main.AppManager;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import testutil.CloudTestBase;

/**
 * RemotePlaybackPlayer on the media engine stand-ins and the stand-in cloud server: a cloud file
 * (and a device file) plays on a surface, the keys and error codes take their branches, capture and
 * recording save their files.
 */
public class RemotePlaybackPlayerTest extends CloudTestBase {
    /**
     * Base instant in milliseconds; every file time and seek target is T0 plus a number of
     * seconds.
     */
    private static final long T0 = 1714557600000L;
    /**
     * Holds copies, because the looper recycles each Message after handleMessage returns;
     * Message.obtain(msg) keeps what, arg1, arg2 and obj.
     */
    private final List<Message> mMessages = Collections.synchronizedList(new ArrayList<Message>());
    private Handler mHandler;
    private SurfaceHolder mHolder;
    private DeviceInfoEx mDevice;
    private CameraInfoEx mCamera;
    /**
     * The day's file list passed to setPlayBackFiles; with autoPlayNext the player moves on to the
     * next entry.
     */
    private final List<CloudFile> mCloudFiles = new ArrayList<CloudFile>();

    @Before
    public void setUp() {
        // Clears queued engine failures and any tokens left in PanoramicManager by an earlier
        // test.
        EZMediaPlayer.reset();
        PanoramicManager.getInstance().resetTokens();
        // Messages reach this handler only while waitUntil idles the main looper.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mMessages.add(Message.obtain(msg));
            }
        };
        // getSurface returns the same Surface, built over a SurfaceTexture, on every call.
        final Surface surface = new Surface(new SurfaceTexture(0));
        mHolder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        // The verify code ABCDEF is the key that the encrypted test matches. cloudFiles starts
        // empty so cloudFile can append to it. The camera is also listed on the server, where the
        // error test sets its ticket.
        mDevice = putDevice("{deviceSerial:'C1', deviceType:'X3', status:1, verifyCode:'ABCDEF', cloudFiles:[]}");
        mCamera = cacheCamera("{deviceSerial:'C1', channelNo:1, videoLevel:2}");
        server.state().list("cameras").add(json("{deviceSerial:'C1', channelNo:1}"));
    }

    /** A cloud file of the camera, seconds from T0, in the server's records and in the day's list. */
    private CloudFile cloudFile(long id, int from, int to, String path, String checksumKey) {
        // crypt is 1 only when a key is given, and keyChecksum is the checksum of checksumKey.
        // Gson reads the same JSON into a CloudFile, so the server record and the local copy start
        // out equal.
        String file = "{fileId:" + id + ", deviceSerial:'C1', channelNo:1, startTime:" + (T0 + from * 1000L) + ", stopTime:"
                + (T0 + to * 1000L) + ", downLoadPath:'" + path + "', crypt:" + (checksumKey == null ? 0 : 1)
                + ", keyChecksum:'" + MD5Util.getKeyChecksum(checksumKey) + "'}";
        serverDevice("C1").getAsJsonArray("cloudFiles").add(json(file));
        CloudFile cloudFile = new Gson().fromJson(json(file), CloudFile.class);
        mCloudFiles.add(cloudFile);
        return cloudFile;
    }

    /**
     * For example, at(40) gives T0 + 40000 ms.
     */
    private static Calendar at(int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(T0 + seconds * 1000L);
        return calendar;
    }

    /**
     * The range runs from the cloud file's start to stop seconds past T0, so stop may lie past the
     * file's end (60 against 10). Mode is passed through: 0 here, and 1 in the device-file test.
     */
    private RemotePlaybackPlayer player(int mode, boolean autoPlayNext, CloudFile cloudFile, int stop) {
        RemotePlaybackPlayer player = new RemotePlaybackPlayer(RuntimeEnvironment.getApplication(), mode, autoPlayNext);
        player.setDevice(mDevice, mCamera, 1, null);
        RemotePlayBackFile file = new RemotePlayBackFile();
        file.startTime = DateTimeUtil.toCalendar(cloudFile.getStartMillis());
        file.stopTime = at(stop);
        file.cloudFile = cloudFile;
        player.setPlayBackFiles(file, null, mCloudFiles);
        player.setHandler(mHandler);
        player.setPlaySurface(mHolder);
        return player;
    }

    /**
     * Takes a snapshot under the list's lock, since iterating a synchronizedList needs manual
     * locking while the handler adds to it.
     */
    private List<Integer> whats() {
        List<Integer> whats = new ArrayList<Integer>();
        synchronized (mMessages) {
            for (Message message : mMessages) {
                whats.add(message.what);
            }
        }
        return whats;
    }

    /**
     * Waits until at least count messages with this what have arrived, then returns the latest
     * one. For example, awaitMessage(204, 2) gives the second size report, from the next file.
     */
    private Message awaitMessage(final int what, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Collections.frequency(whats(), what) >= count;
            }
        });
        Message last = null;
        synchronized (mMessages) {
            for (Message message : mMessages) {
                last = message.what == what ? message : last;
            }
        }
        return last;
    }

    /**
     * Runs the job on a new thread while the test thread keeps the main looper running through
     * waitUntil. "done" marks success, and an Exception is rethrown here. A non-Exception
     * Throwable leaves the result null, so waitUntil fails after 20 s.
     */
    private static void runOffMain(final Callable<Object> job) throws Exception {
        final Object[] result = new Object[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    job.call();
                    result[0] = "done";
                } catch (Exception e) {
                    result[0] = e;
                }
            }
        }).start();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        if (result[0] instanceof Exception) {
            throw (Exception) result[0];
        }
    }

    @Test
    public void cloudFilePlaysOnTheSurfaceAndTheControlsActOnIt() throws Exception {
        CloudFile first = cloudFile(11, 0, 10, "", null);
        serverDevice("C1").getAsJsonArray("cloudFiles").get(0).getAsJsonObject().addProperty("downLoadPath", "localhost:8554");
        RemotePlaybackPlayer player = player(0, false, first, 60);
        player.startPlay();
        // The empty download path was fetched from the server; the host name is resolved.
        assertEquals("localhost:8554", first.getDownLoadPath());
        assertEquals(3, player.player.initParam.iStreamSource);
        assertEquals("127.0.0.1", player.player.initParam.szCloudServerIP);
        assertEquals(8554, player.player.initParam.iCloudServerPort);
        assertTrue(player.keyValid);
        Message size = awaitMessage(204, 1);
        assertEquals(215, (int) whats().get(0));
        assertEquals(1280, size.arg1);
        assertEquals(720, size.arg2);
        assertTrue(AppManager.getInstance().isSurfacePlaying(mHolder));

        // The OSD time stays frozen for the 1 s pause. After resuming, a seek to 40 s lands within
        // 1000 ms.
        player.pausePlay();
        long paused = player.getOsdTime().getTimeInMillis();
        Thread.sleep(1000);
        assertEquals(paused, player.getOsdTime().getTimeInMillis());
        player.resumePlay();
        player.seekCloudPlayback(at(40));
        assertEquals(T0 + 40000, player.getOsdTime().getTimeInMillis(), 1000);
        // setCloudPlaybackRate(2) leaves the engine rate at 6, while adjustPlaySpeed(2.0f) sets it
        // to 2 and posts 217 with 2.0f as obj.
        player.setCloudPlaybackRate(2);
        assertEquals(6, player.player.getPlaybackRate());
        assertTrue(player.adjustPlaySpeed(2.0f));
        assertEquals(2.0f, (Float) awaitMessage(217, 1).obj, 0);
        assertEquals(2, player.player.getPlaybackRate());

        // At the end of the range, without autoPlayNext, the finish is reported.
        player.seekCloudPlayback(at(59));
        // Seeking to 59 s, inside a range ending at 60 s, is followed by message 201.
        awaitMessage(201, 1);
        // Keeps a reference to the engine so it can still be checked after stopPlay.
        EZMediaPlayer engine = player.player;
        player.stopPlay();
        assertFalse(engine.isPlaying());
        assertFalse(AppManager.getInstance().isSurfacePlaying(mHolder));
    }

    @Test
    public void theNextFileOfTheListPlaysAtTheEndWithAutoPlayNext() throws Exception {
        String path = "127.0.0.1:8554";
        // Files cover 0–10 s and 20–30 s, and the range ends at 30 s. Seeking to 29 s brings a
        // second 204 with a start time formatted from at(20), and no 201.
        CloudFile first = cloudFile(11, 0, 10, path, null);
        cloudFile(12, 20, 30, path, null);
        RemotePlaybackPlayer player = player(0, true, first, 30);
        player.startPlay();
        awaitMessage(204, 1);
        player.seekCloudPlayback(at(29));
        awaitMessage(204, 2);
        assertEquals(RemoteListUtil.formatTime(at(20)), player.player.initParam.szStartTime);
        assertFalse(whats().contains(201));
        player.stopPlay();
    }

    @Test
    public void anEncryptedFilePlaysWithTheMatchingDeviceKeyOnly() throws Exception {
        // ABCDEF is the device's verify code, and its checksum reaches szPermanetkey.
        RemotePlaybackPlayer player = player(0, false, cloudFile(11, 0, 10, "127.0.0.1:8554", "ABCDEF"), 10);
        player.startPlay();
        awaitMessage(204, 1);
        assertEquals(MD5Util.getKeyChecksum("ABCDEF"), player.player.initParam.szPermanetkey);
        player.stopPlay();

        // The checksum of OTHER does not match, so 207 carries this CloudFile, keyValid is false
        // and the engine has no OSD time.
        CloudFile other = cloudFile(12, 0, 10, "127.0.0.1:8554", "OTHER");
        player = player(0, false, other, 10);
        player.startPlay();
        assertSame(other, awaitMessage(207, 1).obj);
        assertFalse(player.keyValid);
        assertNull(player.player.getOSDTime());
    }

    @Test
    public void errorCodesTakeTheirBranches() throws Exception {
        // tokens: the server's tokens go to the stream client, then it restarts
        server.state().user(SESSION).add("tokens", json("{t:['tk1','tk2']}").get("t"));
        // ticket: the server's ticket is kept on the camera for the restart
        server.state().list("cameras").get(0).getAsJsonObject().addProperty("ticket", "TK1");
        // Each code fails the first start once, but playback still reaches a 204 without any 205.
        // The code doubles as the file id, keeping ids distinct.
        int[] retried = {240029, 245411, 330004, 380422};
        for (int code : retried) {
            mMessages.clear();
            EZMediaPlayer.failNextStart(EZMediaPlayer.MediaError.MEDIA_ERROR_UNKNOWN, code);
            RemotePlaybackPlayer player = player(0, false, cloudFile(code, 0, 10, "127.0.0.1:8554", null), 10);
            player.startPlay();
            awaitMessage(204, 1);
            assertFalse(whats().contains(205));
            player.stopPlay();
        }
        // After the loop the stream client holds the server's tokens and the camera holds its
        // ticket.
        assertArrayEquals(new String[] {"tk1", "tk2"}, AppManager.getInstance().getEZStreamClientManager().getTokens());
        assertEquals("TK1", mCamera.ticket);

        // Any other code fails with 205 and the code; the stream client's own numbers get 260000.
        mMessages.clear();
        EZMediaPlayer.failNextStart(EZMediaPlayer.MediaError.MEDIA_ERROR_UNKNOWN, 99);
        player(0, false, cloudFile(1, 0, 10, "127.0.0.1:8554", null), 10).startPlay();
        assertEquals(260099, awaitMessage(205, 1).arg1);
    }

    @Test
    public void aDeviceFileOfAnOfflineDeviceTimesOut() throws Exception {
        // The server marks C1 offline. The player uses mode 1 with a RemoteFileInfo in place of a
        // cloud file, and it builds stream source 2 and then reports 205 with 260015.
        serverDevice("C1").addProperty("status", 0);
        RemoteFileInfo remoteFile = new RemoteFileInfo();
        remoteFile.startTime = at(0);
        remoteFile.stopTime = at(10);
        RemotePlaybackPlayer player = new RemotePlaybackPlayer(RuntimeEnvironment.getApplication(), 1, false);
        player.setDevice(mDevice, mCamera, 1, null);
        RemotePlayBackFile file = new RemotePlayBackFile();
        file.startTime = at(0);
        file.stopTime = at(10);
        file.remoteFile = remoteFile;
        player.setPlayBackFiles(file, Collections.singletonList(remoteFile), null);
        player.setHandler(mHandler);
        player.setPlaySurface(mHolder);
        player.startPlay();
        assertEquals(2, player.player.initParam.iStreamSource);
        assertEquals(260015, awaitMessage(205, 1).arg1);
    }

    @Test
    public void captureAndRecordingSaveTheirFiles() throws Exception {
        // Before startPlay, captureAndSave fails with 400001.
        final RemotePlaybackPlayer player = player(0, false, cloudFile(11, 0, 60, "127.0.0.1:8554", null), 60);
        try {
            player.captureAndSave("x.jpg", null, null, 0);
            fail();
        } catch (BaseException e) {
            assertEquals(400001, e.getErrorCode());
        }
        player.startPlay();
        awaitMessage(204, 1);
        File folder = RuntimeEnvironment.getApplication().getFilesDir();
        final File picture = new File(folder, "capture.jpg");
        final File thumbnail = new File(folder, "capture_thumb.jpg");
        final File video = new File(folder, "record.mp4");
        final File still = new File(folder, "record.jpg");
        // Capture and a 300 ms recording run off the main thread. The result is a non-empty
        // picture, thumbnail and still, a video of at least 200 bytes, and one row for the video
        // path in the media table.
        runOffMain(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                player.captureAndSave(picture.getPath(), thumbnail.getPath(), null, 0);
                player.startRecording(video.getPath(), still.getPath(), null, 0);
                Thread.sleep(300);
                player.stopRecording();
                return null;
            }
        });
        assertTrue(picture.length() > 0 && thumbnail.length() > 0 && still.length() > 0);
        assertTrue(video.length() >= 200);
        Cursor cursor = DatabaseUtil.getDatabase(RuntimeEnvironment.getApplication()).query(DatabaseUtil.TABLE_MEDIA,
                new String[] {"path"}, "path = ?", new String[] {video.getPath()}, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
        player.stopPlay();
    }
}
