/*
 * Declares route paths and navigation methods for playback screens, where each method's @Extra
 * keys define what the target receives; _DoorVideoService is a path with no method here.
 */
package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

public interface PlayerPageNavigator {
    String GROUP = "/playerPage/";

    String _SamplePlayerActivity = "/playerPage/SamplePlayerActivity";
    @Route(path = _SamplePlayerActivity)
    void toSamplePlayerActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial, @Extra("com.mcu.LinkHome.EXTRA_CHANNEL_NO") int channelNo);


    String _LivePlayActivity = "/playerPage/LivePlayActivity";
    /**
     * The camera number travels under EXTRA_CHANNEL_NO, the same key the sample player uses for
     * its channel number, and the two booleans carry the LAN and experience flags.
     */
    @Route(path = _LivePlayActivity)
    void toLivePlayerActivity(@Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String deviceId, @Extra("com.mcu.LinkHome.EXTRA_CHANNEL_NO") int cameraNo, @Extra("com.mcu.LinkHome.EXTRA_LAN_FLAG") boolean isLAN, @Extra("com.mcu.LinkHome.EXTRA_EXPERIENCE_FLAG")boolean isExperience);

    String _DvrPlayerActivity = "/playerPage/DvrPlayerActivity";
    @Route(path = _DvrPlayerActivity)
    void toDvrPlayerActivity(@Extra("com.mcu.LinkHome.EXTRA_GROUP_ID") int groupId, @Extra("com.mcu.LinkHome.EXTRA_DEVICE_ID") String serial);

    String _DoorVideoService = "/playerPage/DoorVideoService";
}
