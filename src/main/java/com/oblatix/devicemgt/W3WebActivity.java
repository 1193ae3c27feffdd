/*
 * Shows a web page in the shared WebActivity screen, using a URL and an optional POST body taken
 * from the launching intent. onCreate reads the extras, builds the title bar and passes false to
 * setHistoryBack. When the base class reports its web view ready, a custom client is attached and
 * the stored URL is loaded. The client shows a loading title when a page starts. On a load error
 * it shows a dialog whose only button closes the screen.
 */
package com.oblatix.devicemgt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.oblatix.R;
import com.oblatix.discovery.HikWebView;
import com.oblatix.discovery.WebActivity;
import com.videogo.util.LogUtil;

public class W3WebActivity extends WebActivity {

    private String mUrl;
    private String mPostData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initTitleBar();
        setHistoryBack(false);
        initWebContent();
    }

    private void initData() {
        // Either extra may be missing, which leaves the field null when it is passed to loadUrl.
        mUrl = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_URL");
        LogUtil.printLog("W3WebActivity","mUrl = " + mUrl);
        mPostData = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_POST_DATA");
    }

    private void initTitleBar() {
        addTitleBack();
        addTitleMenuButton();
    }

    @Override
    protected void onWebViewInited(int requestCode, HikWebView webView) {
        super.onWebViewInited(requestCode, webView);
        // The client is installed before loadUrl so that the first page's start and error
        // callbacks reach it.
        webView.setWebViewClient(new MyWebViewClient());
        loadUrl(mUrl, mPostData);
    }

    class MyWebViewClient extends WebActivity.CustomWebViewClient {

        private MyWebViewClient() {
            super();
        }

        @Override
        public void onPageStartedCompat(WebView webView, String url, Bitmap favicon) {
            super.onPageStartedCompat(webView, url, favicon);
            // Only sets the loading text; nothing shown here replaces it once the page finishes.
            setTitle(R.string.loading);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            LogUtil.printLog("onReceivedError", "onReceivedError");
            // The dialog is skipped once the activity is destroyed, since it cannot be shown over
            // a destroyed window.
            if (!isDestroyed()) {
                showDialog();
            }
        }
    }

    private void showDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.w3_wifi_description).setPositiveButton(R.string.dialog_known,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
