package com.oblatix.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;

/**
 * The shared answers to the cloud service's session and hardware errors.
 */
public class ActivityUtils {

    /** 登录会话已失效: tells the user to log in again. */
    public static void handleSessionException(Activity activity) {
        Toast.makeText(activity, R.string.login_session_expired, Toast.LENGTH_LONG).show();
    }

    /** 设备硬件故障: tells of the device's (or, with none given, a device's) hardware fault. */
    public static void handleHardwareError(Context context, DeviceInfoEx device) {
        String text = context.getString(R.string.device_hardware_error);
        Toast.makeText(context, device == null ? text : device.getName() + ": " + text, Toast.LENGTH_LONG).show();
    }
}
