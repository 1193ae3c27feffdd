/*
 * Shows one web page whose URL, optional POST data and behaviour flags come from Intent extras,
 * written by WebUtils.openWebView and by CommonJsHandler. onCreate reads the extras, then builds
 * the title bar, then the web content. Once the WebView is ready it gets a client that shows the
 * loading title, and the URL is loaded. The back-key and finish handling decide between closing
 * the page and returning to the main tab.
 */
package com.oblatix.discovery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.videogo.add.ActivityUtil;

@Route(path = "/web/CommonWebActivity", extras = 5)
public class CommonWebActivity extends WebActivity {

    private String mUrl;
    private String mPostData;
    private boolean mIsShowTitle;
    // 返回键是否将页面关闭
    private boolean mIsBackKey = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initTitleBar();
        initWebContent();
    }

    private void initData() {
        mUrl = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_URL");
        mPostData = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_POST_DATA");
        // Each key must match the writer's key character for character; the title shows when the
        // extra is absent.
        mIsShowTitle = getIntent().getBooleanExtra("com.mcu.LinkHomeEXTRA_WEBVIEW_IS_SHOW_TITLE", true);
    }

    private void initTitleBar() {
        addTitleBack();
        addTitleMenuButton();
        setTitleVisibility(mIsShowTitle);
    }

    @Override
    protected void onWebViewInited(int viewId, HikWebView view) {
        super.onWebViewInited(viewId, view);
        view.setWebViewClient(new MyWebViewClient());
        loadUrl(mUrl, mPostData);
    }

    class MyWebViewClient extends CustomWebViewClient {
        @Override
        public void onPageStartedCompat(WebView webView, String url, Bitmap favicon) {
            super.onPageStartedCompat(webView, url, favicon);
            setTitle(R.string.loading);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Setting mIsBackKey before finish makes finish close this page even when is_back_maintab
        // is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && getIntent().getBooleanExtra("com.mcu.LinkHomeEXTRA_IS_BACK_KEY_TO_FINISH", false)) {
            //返回键直接关闭页面
            mIsBackKey = true;
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public void finish() {
        // With is_back_maintab set, any finish not started by the back key, including a page's
        // closePage, calls ActivityUtil.toMainTab instead of super.finish.
        if (!mIsBackKey && getIntent().getBooleanExtra("is_back_maintab", false)) {
            ActivityUtil.toMainTab();
        } else {
            super.finish();
        }
    }
}
