// Stand-in for the device NET SDK (native code of the device maker, the LAN client of a device);
// the login lives on com.videogo.device.DeviceInfoEx. A key frame request is only logged.
package com.oblatix.stream;

import android.util.Log;

public class HCNetSDK {
    private static final HCNetSDK sInstance = new HCNetSDK();

    public static HCNetSDK getInstance() {
        return sInstance;
    }

    public boolean NET_DVR_MakeKeyFrame(int userId, int channel) {
        Log.i("HCNetSDK", "key frame " + userId + "/" + channel);
        return true;
    }

    public boolean NET_DVR_MakeKeyFrameSub(int userId, int channel) {
        Log.i("HCNetSDK", "sub key frame " + userId + "/" + channel);
        return true;
    }
}
