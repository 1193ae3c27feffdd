package com.videogo.add;

import com.oblatix.xrouter.XRouter;
import com.videogo.xrouter.navigator.MainNavigator;

import unnamed.AppConfig;

/**
 * 页面跳转.
 */
public class ActivityUtil {

    /** 回到主 tab 页 (CLEAR_TOP 关闭其上的页面) */
    public static void a() {
        XRouter.create(MainNavigator.class, AppConfig.getInstance().getContext()).toMainTabActivity();
    }
}
