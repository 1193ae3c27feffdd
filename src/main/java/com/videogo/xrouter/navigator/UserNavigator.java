/*
 * Declares route paths and methods that open the login and fingerprint-login screens. The three
 * login methods share one path and differ only in their launch flags and extras.
 */
package com.videogo.xrouter.navigator;

import android.content.Intent;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

public interface UserNavigator {
    String GROUP = "/user/";

    String _UserLoginActivity = "/user/UserLoginActivity";
    @Route(path = _UserLoginActivity)
    void toUserLoginActivity();
    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing login screen in the task
     * instead of stacking a new one. Note that comeFrom is stored under the EXTRA_USER_PWD key.
     */
    @Route(path = _UserLoginActivity, flags = Intent.FLAG_ACTIVITY_CLEAR_TOP)
    public void toUserLoginActivity(@Extra("com.mcu.LinkHome.EXTRA_AUTO_LOGIN") boolean isRetryLogin,
                                    @Extra("com.mcu.LinkHome.EXTRA_KEEP_PAGE") boolean isNoDeviceFlag,
                                    @Extra("com.mcu.LinkHome.EXTRA_FLAG") boolean isReceiverLoginOutFlag,
                                    @Extra("com.mcu.LinkHomeEXTRA_USER_PWD") String comeFrom);
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, so this variant can be started from a context that is not an
     * activity.
     */
    @Route(path = _UserLoginActivity,flags = Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP)
    void toNewUserLoginActivity(@Extra("com.mcu.LinkHome.EXTRA_AUTO_LOGIN") boolean isRetryLogin,
                                                      @Extra("com.mcu.LinkHome.EXTRA_KEEP_PAGE") boolean isNoDeviceFlag,
                                                      @Extra("com.mcu.LinkHome.EXTRA_FLAG") boolean isReceiverLoginOutFlag,
                                                      @Extra("com.mcu.LinkHomeEXTRA_USER_PWD") String comeFrom);

    String _FingerprintLoginActivity = "/user/FingerprintLoginActivity";
    @Route(path = _FingerprintLoginActivity)
    void toFingerprintLoginActivity(@Extra("com.mcu.LinkHome.EXTRA_FLAG") boolean isLogin);
}
