// Stand-in for the format transformer (native code of the device maker) that turns a recording
// into an MP4. It decodes nothing: the "transformed" file is the source's bytes, copied in ten
// steps on a thread of its own, each step raising the percentage.
package com.oblatix.stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SystemTransformSim {
    /** getPercent's ret when the copy failed */
    public static final int ERROR_IO = 1;

    private final File mFrom;
    private final File mTo;
    private volatile int mPercent;
    private volatile int mRet;
    private volatile boolean mStopped;

    private SystemTransformSim(File from, File to) {
        mFrom = from;
        mTo = to;
    }

    /** type: the target format (5: MP4) */
    public static SystemTransformSim create(int type, String from, String to) {
        return new SystemTransformSim(new File(from), new File(to));
    }

    /** 0 when started; ERROR_IO when the source cannot be read. */
    public int start(Object param) {
        if (!mFrom.isFile()) {
            return ERROR_IO;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                copy();
            }
        }, "SystemTransform").start();
        return 0;
    }

    private void copy() {
        try {
            InputStream in = new FileInputStream(mFrom);
            OutputStream out = new FileOutputStream(mTo);
            try {
                long step = mFrom.length() / 10 + 1;
                byte[] buffer = new byte[(int) Math.min(step, 65536)];
                for (int i = 1; i <= 10 && !mStopped; i++) {
                    for (long left = step, n; left > 0 && (n = in.read(buffer, 0, (int) Math.min(left, buffer.length))) != -1; left -= n) {
                        out.write(buffer, 0, (int) n);
                    }
                    Thread.sleep(5);
                    mPercent = i * 10;
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException | InterruptedException e) {
            mRet = ERROR_IO;
        }
    }

    public EZGetPercentInfo getPercent() {
        EZGetPercentInfo info = new EZGetPercentInfo();
        info.ret = mRet;
        info.percent = mPercent;
        return info;
    }

    public void stop() {
        mStopped = true;
    }

    public void release() {
        mStopped = true;
    }
}
