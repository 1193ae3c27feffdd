package com.videogo.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 应用运行期间的全局状态.
 */
public class GlobalVariable {

    /** 隐私政策页面已打开 */
    public static final AtomicBoolean IS_OPEN_POLICY_WEBVIEW = new AtomicBoolean(false);
}
