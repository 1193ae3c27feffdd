// Stand-in for the PlaySDK (PlayM4, native code of the device maker), the player of local
// recordings. It decodes and renders nothing: a file plays for one millisecond per byte (as the
// EZMediaPlayer stand-in records), after its "encrypted:<key checksum>" line if it has one. Play
// reports the frame size through the display callback, then the end through the file end
// callback; a file whose key checksum the set key does not give reports the encrypt callback
// instead.
package org.MediaPlayer.PlayM4;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import com.videogo.util.MD5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Player {
    public static class MPRect {
        public int left, top, right, bottom;
    }

    /** getLastError: a bad port or argument, a call out of order, a file that cannot be opened */
    public static final int PLAYM4_PARA_OVER = 2;
    public static final int PLAYM4_ORDER_ERROR = 3;
    public static final int PLAYM4_OPEN_FILE_ERROR = 7;
    private static final String ENCRYPTED = "encrypted:";

    /** Test knob: the frame size of every file. */
    public static int videoWidth = 1280;
    public static int videoHeight = 720;

    private static final Player sInstance = new Player();

    private final Port[] mPorts = new Port[16];
    private volatile int mLastError;

    private static class Port {
        String path;
        long millis;
        String keyChecksum;
        String key;
        PlayerCallBack.PlayerPlayEndCB endCB;
        PlayerCallBack.PlayerEncryptTypeCB encryptCB;
        PlayerCallBack.PlayerDisplayCB displayCB;
        volatile boolean playing;
    }

    public static Player getInstance() {
        return sInstance;
    }

    public synchronized int getPort() {
        for (int i = 0; i < mPorts.length; i++) {
            if (mPorts[i] == null) {
                mPorts[i] = new Port();
                return i;
            }
        }
        return -1;
    }

    private synchronized Port port(int port) {
        Port p = port >= 0 && port < mPorts.length ? mPorts[port] : null;
        if (p == null) {
            mLastError = PLAYM4_PARA_OVER;
        }
        return p;
    }

    public synchronized boolean freePort(int port) {
        if (port(port) == null) {
            return false;
        }
        mPorts[port].playing = false;
        mPorts[port] = null;
        return true;
    }

    /**
     * The port is ignored, and the error returned is the last one set for any port. The PlaySDK
     * keeps a last error for each port.
     */
    public int getLastError(int port) {
        return mLastError;
    }

    public boolean renderPrivateData(int port, int type, int render) {
        return port(port) != null;
    }

    public boolean setFileEndCB(int port, PlayerCallBack.PlayerPlayEndCB cb) {
        Port p = port(port);
        if (p != null) {
            p.endCB = cb;
        }
        return p != null;
    }

    public boolean setEncryptTypeCallBack(int port, int type, PlayerCallBack.PlayerEncryptTypeCB cb) {
        Port p = port(port);
        if (p != null) {
            p.encryptCB = cb;
        }
        return p != null;
    }

    public boolean setDisplayCB(int port, PlayerCallBack.PlayerDisplayCB cb) {
        Port p = port(port);
        if (p != null) {
            p.displayCB = cb;
        }
        return p != null;
    }

    public boolean setSecretKey(int port, int type, byte[] key, int keyBits) {
        Port p = port(port);
        if (p != null) {
            p.key = new String(key, 0, keyBits / 8);
        }
        return p != null;
    }

    public boolean openFile(int port, String path) {
        Port p = port(port);
        if (p == null) {
            return false;
        }
        File file = new File(path);
        long header = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                String line = reader.readLine();
                if (line != null && line.startsWith(ENCRYPTED)) {
                    p.keyChecksum = line.substring(ENCRYPTED.length());
                    header = line.length() + 1;
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            mLastError = PLAYM4_OPEN_FILE_ERROR;
            return false;
        }
        p.path = path;
        p.millis = file.length() - header;
        return true;
    }

    public boolean closeFile(int port) {
        Port p = port(port);
        if (p != null) {
            p.path = null;
        }
        return p != null;
    }

    public boolean play(int port, SurfaceHolder holder) {
        return play(port, (Object) holder);
    }

    public boolean playEx(int port, SurfaceTexture texture) {
        return play(port, (Object) texture);
    }

    /**
     * Nothing is decoded or shown on the surface, which the PlaySDK renders the video to. The
     * thread only waits one millisecond per byte of the file body, then calls the end callback.
     */
    private boolean play(final int port, Object surface) {
        final Port p = port(port);
        if (p == null || surface == null) {
            mLastError = PLAYM4_PARA_OVER;
            return false;
        }
        if (p.path == null) {
            mLastError = PLAYM4_ORDER_ERROR;
            return false;
        }
        p.playing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (p.keyChecksum != null && (p.key == null || !MD5Util.getKeyChecksum(p.key).equals(p.keyChecksum))) {
                    if (p.encryptCB != null) {
                        p.encryptCB.onEncrypt(port, 1, 0, 0);
                    }
                    return;
                }
                if (p.displayCB != null) {
                    // The frame buffer is null and its size is 0, whereas the PlaySDK passes each
                    // decoded frame. Here the callback fires only once per play, not once per
                    // frame.
                    p.displayCB.onDisplay(port, null, 0, videoWidth, videoHeight, 0, 3, 0);
                }
                long end = System.currentTimeMillis() + p.millis;
                while (p.playing && System.currentTimeMillis() < end) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (p.playing && p.endCB != null) {
                    p.endCB.onPlayEnd(port);
                }
            }
        }, "PlayM4").start();
        return true;
    }

    public boolean stop(int port) {
        Port p = port(port);
        if (p != null) {
            p.playing = false;
        }
        return p != null;
    }

    public boolean playSound(int port) {
        return port(port) != null;
    }

    /**
     * This does nothing, since this stub plays no sound at all.
     */
    public boolean stopSound() {
        return true;
    }

    /** seconds */
    public long getFileTime(int port) {
        Port p = port(port);
        return p == null ? 0 : p.millis / 1000;
    }

    public boolean setVideoWindow(int port, int region, SurfaceHolder holder) {
        return port(port) != null;
    }

    public boolean setVideoWindowEx(int port, int region, SurfaceTexture texture) {
        return port(port) != null;
    }
}
