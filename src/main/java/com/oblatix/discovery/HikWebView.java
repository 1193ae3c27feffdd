/*
 * Every instance built through its one constructor has script and DOM storage on; WebActivity
 * creates one for each page it hosts and attaches the bridge to it.
 */
package com.oblatix.discovery;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 应用的网页控件: 打开 JavaScript 和 DOM 存储.
 */
public class HikWebView extends WebView {

    public HikWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
