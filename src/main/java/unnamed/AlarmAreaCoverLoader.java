/*
 * Loads a camera's cover picture from the app cache, naming the file from the device serial and
 * channel number, and decodes it on the calling thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.videogo.camera.CameraInfoEx;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 摄像机封面: 应用缓存目录下的 cover/序列号_通道号.jpg, 由预览截图时写入.
 */
public class AlarmAreaCoverLoader {
    private static final AlarmAreaCoverLoader sInstance = new AlarmAreaCoverLoader();

    public static AlarmAreaCoverLoader getInstance() {
        return sInstance;
    }

    /** 没有摄像机或封面时返回 null */
    public Bitmap loadCover(CameraInfoEx cameraInfo) {
        if (cameraInfo == null) {
            return null;
        }
        File file = new File(AppConfig.getInstance().getContext().getCacheDir(),
                "cover/" + cameraInfo.getDeviceSerial() + "_" + cameraInfo.getChannelNo() + ".jpg");
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                // decodeStream gives null for data it cannot decode, so null also covers a corrupt
                // file; the stream is closed on every path.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A failure to open or to close the file also yields null.
            return null;
        }
    }
}
