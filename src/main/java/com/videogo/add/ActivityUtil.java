/*
 * Static helpers for the add-device flow: start a page with a device config, close the flow's
 * pages, or return to the main tab.
 */
package com.videogo.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblatix.xrouter.XRouter;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.xrouter.navigator.MainNavigator;

import org.parceler.Parcels;

import unnamed.ActivityStackManager;
import unnamed.AppConfig;

/**
 * 页面跳转 (添加设备流程和主 tab 页).
 */
public class ActivityUtil {

    /** 打开页面, 带上设备配置(与各页面读取的是同一个 extra) */
    public static void startActivity(Context context, Class<? extends Activity> cls, DeviceConfigPrama config) {
        Intent intent = new Intent(context, cls);
        // Parcels.wrap turns the config into a Parcelable; readers get it back with
        // Parcels.unwrap.
        intent.putExtra("com.mcu.LinkHome.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(config));
        context.startActivity(intent);
    }

    /** 结束添加设备流程: 关闭流程中打开的页面 */
    public static void finishAddDeviceFlow() {
        ActivityStackManager.getInstance().finishActivities("com.videogo.add");
    }

    /** 回到主 tab 页 (CLEAR_TOP 关闭其上的页面) */
    public static void toMainTab() {
        // If this context is not an Activity, XRouter adds FLAG_ACTIVITY_NEW_TASK before starting.
        XRouter.create(MainNavigator.class, AppConfig.getInstance().getContext()).toMainTabActivity();
    }
}
