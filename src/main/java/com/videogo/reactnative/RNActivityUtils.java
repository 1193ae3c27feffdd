package com.videogo.reactnative;

import android.content.Context;
import android.content.Intent;

/**
 * 打开 React Native 页面. The React Native host is not part of this project: the page opens in
 * ReactNativePageActivity (stubs/).
 */
public class RNActivityUtils {

    /**
     * @param page   页面名, e.g. "DoorRingAreaSetting"
     * @param isAdd  是否在添加设备流程中打开
     */
    public static void openRNPage(Context context, String deviceSerial, String page, boolean isAdd) {
        Intent intent = new Intent(context, ReactNativePageActivity.class);
        intent.putExtra(ReactNativePageActivity.EXTRA_DEVICE_SERIAL, deviceSerial);
        intent.putExtra(ReactNativePageActivity.EXTRA_PAGE, page);
        intent.putExtra(ReactNativePageActivity.EXTRA_IS_ADD, isAdd);
        context.startActivity(intent);
    }
}
