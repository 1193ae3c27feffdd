/*
 * Hosts a single web view in a title-bar layout. The view is created only when initWebContent
 * runs, not in onCreate. The chrome client copies each page title into the title bar. Menu items
 * requested by the page become buttons that answer through the bridge, and the back key moves
 * through page history before leaving the screen.
 */
package com.oblatix.discovery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import java.nio.charset.Charset;
import java.util.List;

/**
 * 网页页面的基类: 标题栏和网页, 网页带 JS 桥 (CommonJsHandler).
 * 子类在 onCreate 中设置标题栏后调用 initWebContent, 在 onWebViewInited 中加载页面.
 */
public class WebActivity extends RootActivity implements IWebControl {

    private static final String TAG = "WebActivity";

    protected TitleBar mTitleBar;
    protected HikWebView mWebView;
    protected WebViewJSBridge mJsBridge;
    private LinearLayout mMenuLayout;
    /**
     * Defaults to true, so the back key moves through page history until a page turns this off
     * with setHistoryBack.
     */
    private boolean mHistoryBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
    }

    protected void initWebContent() {
        mWebView = new HikWebView(this);
        // This fixed id is the viewId that onWebViewInited receives.
        mWebView.setId(R.id.web_view);
        ((ViewGroup) findViewById(R.id.web_container)).addView(mWebView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bridge registers itself on the web view in its constructor; this happens before any
        // page loads because an interface added to a WebView is only visible to pages loaded after
        // it.
        mJsBridge = new WebViewJSBridge(mWebView, new CommonJsHandler());
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleBar.setTitle(title);
            }
        });
        // Subclass hook, called last, once the client and bridge are attached; the base version
        // does nothing.
        onWebViewInited(mWebView.getId(), mWebView);
    }

    protected void onWebViewInited(int viewId, HikWebView view) {
    }

    /** 打开 url, 有 postData 时以 POST 提交 */
    protected void loadUrl(String url, String postData) {
        // An empty url is only logged. An empty or null postData means a GET; otherwise, for
        // example, postData a=1 is sent as a POST of its UTF-8 bytes.
        if (TextUtils.isEmpty(url)) {
            LogUtil.warnLog(TAG, "no url to load");
        } else if (TextUtils.isEmpty(postData)) {
            mWebView.loadUrl(url);
        } else {
            mWebView.postUrl(url, postData.getBytes(Charset.forName("UTF-8")));
        }
    }

    protected void addTitleBack() {
        mTitleBar.addBackButton();
    }

    protected void addTitleMenuButton() {
        // Must be called before createTitleMenu or hideTitleMenu, since both use the layout
        // created here.
        mMenuLayout = new LinearLayout(this);
        mTitleBar.addRightView(mMenuLayout);
    }

    protected void setTitleVisibility(boolean visible) {
        mTitleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(int titleId) {
        mTitleBar.setTitle(titleId);
    }

    @Override
    public void createTitleMenu(List<TitleMenuItem> items) {
        // Each call replaces the whole menu. For example, three items with the middle one hidden
        // give two buttons.
        mMenuLayout.removeAllViews();
        mMenuLayout.setVisibility(View.VISIBLE);
        for (final TitleMenuItem item : items) {
            if (item.hide) {
                continue;
            }
            Button button = new Button(this);
            button.setText(TextUtils.isEmpty(item.text) ? item.type : item.text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click answers the page's callbackId with result 0 and no message or data.
                    mJsBridge.callResponseCallback(item.callbackId, 0);
                }
            });
            mMenuLayout.addView(button);
        }
    }

    @Override
    public void hideTitleMenu() {
        mMenuLayout.setVisibility(View.GONE);
    }

    @Override
    public void setHistoryBack(boolean historyBack) {
        mHistoryBack = historyBack;
    }

    @Override
    public void onBackPressed() {
        // mWebView is null until initWebContent runs, so until then the back key simply leaves the
        // screen.
        if (mHistoryBack && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Subclasses override onPageStartedCompat, which runs after the base WebViewClient
            // handling.
            onPageStartedCompat(view, url, favicon);
        }

        public void onPageStartedCompat(WebView webView, String url, Bitmap favicon) {
        }
    }
}
