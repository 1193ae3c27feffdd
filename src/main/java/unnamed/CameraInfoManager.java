package unnamed;

import com.videogo.camera.CameraInfoEx;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's cache of the cameras (device channels) by serial and channel, filled like
 * DeviceInfoManager.
 */
public class CameraInfoManager {
    private static final CameraInfoManager sInstance = new CameraInfoManager();

    private final Map<String, CameraInfoEx> mCameras = new LinkedHashMap<String, CameraInfoEx>();

    public static CameraInfoManager getInstance() {
        return sInstance;
    }

    /** The cached camera, or null. */
    public synchronized CameraInfoEx getCameraInfo(String deviceSerial, int channelNo) {
        return mCameras.get(deviceSerial + "/" + channelNo);
    }

    public synchronized void addCamera(CameraInfoEx camera) {
        mCameras.put(camera.getDeviceSerial() + "/" + camera.getChannelNo(), camera);
    }

    public synchronized void clearCameras() {
        mCameras.clear();
    }
}
