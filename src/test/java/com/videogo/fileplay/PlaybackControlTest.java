/*
 * Exercises PlaybackControl's playback paths and its downloadVideo helper. Local files are started
 * with startPlay, which needs a surface and refuses calls made in the wrong state. EZ players, and
 * one Android MediaPlayer, report to the control because it is registered as their listener. The
 * callback built in setUp appends each message and its Bundle to two synchronized lists, and await
 * polls those lists because messages arrive after the triggering call returns. downloadVideo
 * either copies or transforms a file, then adds it to the MediaStore.
 */
package com.videogo.fileplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;

import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stream.InitParam;
import com.videogo.exception.BaseException;
import com.videogo.fileplay.PlaybackControl.PlaybackMessage;
import com.videogo.main.AppManager;
import com.videogo.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DownloadCallback;

/**
 * PlaybackControl on the PlayM4 and EZ player stand-ins, and downloadVideo on the format
 * transformer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackControlTest {
    /**
     * Messages in arrival order. The list is synchronized because await reads it while the
     * callback may still be adding to it.
     */
    private final List<PlaybackMessage> mMessages = Collections.synchronizedList(new ArrayList<PlaybackMessage>());
    /**
     * Each Bundle sits at the same index as its message, so mArgs.get(0) holds the args of the
     * first message; the tests expect that to be the size report.
     */
    private final List<Bundle> mArgs = Collections.synchronizedList(new ArrayList<Bundle>());
    private Application mApp;
    private PlaybackControl mControl;

    @Before
    public void setUp() {
        // failNextStart is static, so a failure queued in one test would otherwise hit the first
        // start of the next test.
        EZMediaPlayer.reset();
        mApp = RuntimeEnvironment.getApplication();
        // The callback adds to both lists in one call, which keeps each message paired with its
        // args.
        mControl = new PlaybackControl(mApp, new PlaybackControl.PlaybackCallback() {
            @Override
            public void onPlaybackMessage(PlaybackMessage message, Bundle args) {
                mMessages.add(message);
                mArgs.add(args);
            }
        });
    }

    /**
     * Creates parent directories for names like "rec/a.mp4", then writes the given number of zero
     * bytes. With a key, a header line "encrypted:" plus the key's checksum comes first, so the
     * file grows by that header.
     */
    private File file(String name, int bytes, String key) throws IOException {
        File file = new File(mApp.getFilesDir(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        if (key != null) {
            out.write(("encrypted:" + MD5Util.getKeyChecksum(key) + "\n").getBytes("UTF-8"));
        }
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    /**
     * Polls up to 500 times at 10 ms each, about 5 s in all. The failure message lists every
     * message received, which shows what arrived instead.
     */
    private void await(PlaybackMessage message) throws InterruptedException {
        for (int i = 0; i < 500 && !mMessages.contains(message); i++) {
            Thread.sleep(10);
        }
        assertTrue(message + " in " + mMessages, mMessages.contains(message));
    }

    /**
     * The start and stop times are ten seconds apart, and the stream test reads this back as a
     * duration of 10. When fec is true the EZFECMediaPlayer subclass is built. The control is
     * registered for info, error and completion, so player events turn into playback messages.
     */
    private EZMediaPlayer ezPlayer(boolean fec) {
        InitParam param = new InitParam();
        param.iStreamSource = 3;
        param.szStartTime = "2024-05-01T10:00:00";
        param.szStopTime = "2024-05-01T10:00:10";
        EZMediaPlayer player = fec ? new EZFECMediaPlayer(AppManager.getInstance().getEZStreamClientManager(), param)
                : new EZMediaPlayer(AppManager.getInstance().getEZStreamClientManager(), param);
        player.setOnInfoListener(mControl);
        player.setOnErrorListener(mControl);
        player.setCompletionListener(mControl);
        return player;
    }

    @Test
    public void aLocalFilePlaysThroughPlayM4() throws Exception {
        String path = file("rec/a.mp4", 2500, null).getPath();
        // Without a surface, startPlay throws before any message is sent.
        try {
            mControl.startPlay(path);
            fail();
        } catch (BaseException e) {
            assertEquals("surface == null", e.getMessage());
        }
        // With a surface, the 2500-byte file reports a 1280x720 size and a duration of 2.
        mControl.setSurface(new ShadowSurfaceView.FakeSurfaceHolder());
        mControl.startPlay(path);
        await(PlaybackMessage.VIDEO_SIZE_CHANGED);
        assertEquals(1280, mArgs.get(0).getInt("width"));
        assertEquals(720, mArgs.get(0).getInt("height"));
        assertEquals(2, mControl.getFileDuration());
        // openSound throws until playReady is true; the test sets the field directly instead of
        // waiting for the player.
        try {
            mControl.openSound();
            fail();
        } catch (BaseException e) {
            assertEquals("play status error", e.getMessage());
        }
        mControl.playReady = true;
        mControl.openSound();
        // A second startPlay while the first is still running is refused with the same status
        // error.
        try {
            mControl.startPlay(path);
            fail();
        } catch (BaseException e) {
            assertEquals("play status error", e.getMessage());
        }
        // stopPlay leaves status 2, port -1 and playReady false. A second stopPlay does not throw,
        // and the duration then reads -1.
        mControl.stopPlay();
        assertEquals(2, mControl.playStatus);
        assertEquals(-1, mControl.mPlayerPort);
        assertFalse(mControl.playReady);
        mControl.stopPlay();
        assertEquals(-1, mControl.getFileDuration());
    }

    @Test
    public void playM4ErrorsAndTheEnd() throws Exception {
        mControl.setSurface(new ShadowSurfaceView.FakeSurfaceHolder());
        try {
            // A missing file fails with code 320007 and resets port and status to -1; from that
            // state the next startPlay goes ahead.
            mControl.startPlay(new File(mApp.getFilesDir(), "missing.mp4").getPath());
            fail();
        } catch (BaseException e) {
            assertEquals(320007, e.getErrorCode());
            assertEquals(-1, mControl.mPlayerPort);
            assertEquals(-1, mControl.playStatus);
        }
        // The header carries the checksum of KEY1. With no secretKey set, the control reports
        // ENCRYPT_PASSWORD_ERROR and leaves status 2.
        String encrypted = file("rec/e.mp4", 50, "KEY1").getPath();
        mControl.startPlay(encrypted);
        await(PlaybackMessage.ENCRYPT_PASSWORD_ERROR);
        assertEquals(2, mControl.playStatus);

        // With the key the file plays to its end.
        mControl.playStatus = -1;
        // With the matching key, the 50 zero bytes play through: PLAY_FINISHED arrives, and the
        // size report came before it.
        mControl.secretKey = "KEY1";
        mControl.startPlay(encrypted);
        await(PlaybackMessage.PLAY_FINISHED);
        assertTrue(mMessages.contains(PlaybackMessage.VIDEO_SIZE_CHANGED));
        mControl.stopPlay();
    }

    @Test
    public void aStreamPlaysThroughTheEzPlayer() throws Exception {
        // The player is wired into the control through fields rather than startPlay: type 3,
        // status 1, playReady true, and then the player is started directly. Sound comes on, the
        // duration of 10 comes from the player's time range, and stopPlay stops the engine and
        // sets status 2.
        EZMediaPlayer player = ezPlayer(false);
        mControl.playerType = 3;
        mControl.ezMediaPlayer = player;
        mControl.setSurface(new ShadowSurfaceView.FakeSurfaceHolder());
        mControl.playReady = true;
        mControl.playStatus = 1;
        player.start();
        await(PlaybackMessage.VIDEO_SIZE_CHANGED);
        assertEquals(1280, mArgs.get(0).getInt("width"));
        assertTrue(player.isSoundOn());
        assertEquals(10, mControl.getFileDuration());
        mControl.stopPlay();
        assertFalse(player.isPlaying());
        assertEquals(2, mControl.playStatus);
    }

    @Test
    public void errorsOfTheEzAndMediaPlayerBackEnds() throws Exception {
        // failNextStart makes the next start fail. A timeout on the FEC player under type 2
        // becomes START_PLAY_FAILED; a secret-key error on the plain player under type 3 becomes
        // ENCRYPT_PASSWORD_ERROR.
        EZMediaPlayer.failNextStart(EZMediaPlayer.MediaError.MEDIA_ERROR_TIMEOUT, 15);
        mControl.playerType = 2;
        mControl.fecMediaPlayer = (EZFECMediaPlayer) ezPlayer(true);
        mControl.fecMediaPlayer.start();
        await(PlaybackMessage.START_PLAY_FAILED);

        EZMediaPlayer.failNextStart(EZMediaPlayer.MediaError.MEDIA_ERROR_SECRET_KEY, 21);
        mControl.playerType = 3;
        mControl.ezMediaPlayer = ezPlayer(false);
        mControl.ezMediaPlayer.start();
        await(PlaybackMessage.ENCRYPT_PASSWORD_ERROR);

        // MediaPlayer: an error is followed by its completion.
        mMessages.clear();
        // The list is cleared first so exactly these two messages are counted. The Robolectric
        // shadow fires the error listener, and the control reports the failure and then the
        // finish.
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(mControl);
        mediaPlayer.setOnCompletionListener(mControl);
        shadowOf(mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals(2, mMessages.size());
        assertEquals(PlaybackMessage.START_PLAY_FAILED, mMessages.get(0));
        assertEquals(PlaybackMessage.PLAY_FINISHED, mMessages.get(1));
    }

    /**
     * Counts success calls in slot 0 and failure calls in slot 1. The tests read the counts as
     * soon as downloadVideo returns, so the callback must already have run by then.
     */
    private int[] download(String from, String to) {
        final int[] calls = new int[2];
        PlaybackControl.downloadVideo(from, to, new DownloadCallback() {
            @Override
            public void onDownloadVideoSuccess() {
                calls[0]++;
            }

            @Override
            public void onDownloadVideoFailure() {
                calls[1]++;
            }
        });
        return calls;
    }

    @Test
    public void downloadVideoCopiesOrTransformsAndAddsToTheMediaStore() throws Exception {
        // A source under "DirectCopy" arrives at 700 bytes and one under "rec" at 1000, each
        // matching its source size. Both successes add insert statements, and the second goes to
        // the external video collection with display name b.mp4.
        File direct = file("DirectCopy/a.mp4", 700, null);
        File copied = new File(mApp.getFilesDir(), "out/a.mp4");
        assertArrayEquals(new int[] {1, 0}, download(direct.getPath(), copied.getPath()));
        assertEquals(700, copied.length());
        File recorded = file("rec/b.mp4", 1000, null);
        File transformed = new File(mApp.getFilesDir(), "out/b.mp4");
        assertArrayEquals(new int[] {1, 0}, download(recorded.getPath(), transformed.getPath()));
        assertEquals(1000, transformed.length());
        ShadowContentResolver resolver = shadowOf(mApp.getContentResolver());
        assertEquals(2, resolver.getInsertStatements().size());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(1).getUri());
        assertEquals("b.mp4", resolver.getInsertStatements().get(1).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));

        // A missing source reports one failure and no success.
        assertArrayEquals(new int[] {0, 1}, download(new File(mApp.getFilesDir(), "rec/missing.mp4").getPath(),
                new File(mApp.getFilesDir(), "out/c.mp4").getPath()));
    }
}
