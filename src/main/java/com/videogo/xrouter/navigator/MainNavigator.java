/*
 * Declares route paths and navigation methods for top-level screens: empty, loading, main tab,
 * logout, router Wi-Fi setup and non-video device info. Two path constants, _ActivityService and
 * _ShakeActivity, have no method here.
 */
package com.videogo.xrouter.navigator;

import android.content.Intent;
import android.os.Parcelable;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

public interface MainNavigator {
    String GROUP = "/main/";

    String _EmptyActivity = "/main/EmptyActivity";
    @Route(path = _EmptyActivity)
    void toEmptyActivity();

    String _LoadingActivity = "/main/LoadingActivity";
    @Route(path = _LoadingActivity)
    void toLoadingActivity();

    String _MainTabActivity = "/main/MainTabActivity";
    /**
     * With these two Android flags, an existing main tab activity in the task is reused and the
     * activities above it are closed, and the launch also works from a context that is not an
     * activity.
     */
    @Route(path = _MainTabActivity, flags = Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP)
    void toMainTabActivity();

    String _ActivityService = "/main/ActivityService";

    String _RouterConfigWifiActivity = "/main/RouterConfigWifiActivity";
    @Route(path = _RouterConfigWifiActivity)
    void toRouterConfigWifiActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICECONFIGPRAMA") Parcelable pramaConfig);

    String _LogoutActivity = "/main/_LogoutActivity";
    @Route(path = _LogoutActivity)
    void toLogoutActivity();

    String _NonVideoDeviceInfoActivity = "/main/NonVideoDeviceInfoActivity";
    @Route(path = _NonVideoDeviceInfoActivity)
    void toNonVideoDeviceInfoActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial);

    String _ShakeActivity = "/main/_ShakeActivity";

}
