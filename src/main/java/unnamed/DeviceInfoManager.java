package unnamed;

import com.videogo.device.DeviceInfoEx;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's cache of the user's devices by serial. The part of the app that loads the device
 * list fills it (in this project: a run or a test, through addDevice).
 */
public class DeviceInfoManager {
    private static final DeviceInfoManager sInstance = new DeviceInfoManager();

    private final Map<String, DeviceInfoEx> mDevices = new LinkedHashMap<String, DeviceInfoEx>();

    public static DeviceInfoManager getInstance() {
        return sInstance;
    }

    /** The cached device, or null when the serial is null or not cached. */
    public synchronized DeviceInfoEx getDeviceInfoEx(String deviceSerial) {
        return deviceSerial == null ? null : mDevices.get(deviceSerial);
    }

    /** Adds the device, or replaces the one cached under its serial. */
    public synchronized void addDevice(DeviceInfoEx device) {
        mDevices.put(device.getDeviceSerial(), device);
    }

    public synchronized void removeDevice(String deviceSerial) {
        mDevices.remove(deviceSerial);
    }

    public synchronized void clearDevices() {
        mDevices.clear();
    }
}
