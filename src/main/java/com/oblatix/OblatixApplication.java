/*
 * On start, passes the app context, the screen width and height in pixels and the server_url
 * string to AppConfig, then registers ActivityStackManager's singleton for every activity
 * lifecycle callback.
 */
package com.oblatix;

import android.app.Application;
import android.util.DisplayMetrics;

import unnamed.ActivityStackManager;
import unnamed.AppConfig;

/**
 * 应用入口: 创建应用配置和各个管理器.
 */
public class OblatixApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AppConfig.init(this, metrics.widthPixels, metrics.heightPixels, getString(R.string.server_url));
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
    }
}
