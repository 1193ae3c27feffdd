/*
 * Shows a device's web settings page while polling in the background until that device's
 * information can be fetched, then posts AddLineConnectModeEvent and closes. onCreate reads the
 * URL, device id and POST data from the Intent, sets up the title bar with history back turned
 * off, loads the web content and starts GetDeviceStatusTask. A page load error shows a dialog
 * whose only button closes the activity, and onDestroy stops the poll.
 */
package com.oblatix.discovery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.eventbus.add.AddLineConnectModeEvent;
import com.videogo.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/web/WlbSimSettingWebActivity", extras = 5)
public class WlbSimSettingWebActivity extends WebActivity {

    private String mUrl;
    private String mPostData;
    private String mDeviceId;
    /**
     * Kept so that onDestroy can stop the poll.
     */
    private GetDeviceStatusTask mDeviceStatusTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initTitleBar();
        setHistoryBack(false);
        initWebContent();
        mDeviceStatusTask = new GetDeviceStatusTask();
        mDeviceStatusTask.execute();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mUrl = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_URL");
        mDeviceId = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_DEVICE_ID");
        LogUtil.debugLog("WlbSimSettingWebActivity","mUrl = "+mUrl);
        mPostData = getIntent().getStringExtra("com.mcu.LinkHome.EXTRA_POST_DATA");
    }

    private void initTitleBar() {
        addTitleBack();
        addTitleMenuButton();
    }

    @Override
    protected void onWebViewInited(int viewId, HikWebView view) {
        super.onWebViewInited(viewId, view);
        WebSettings webSettings = view.getSettings();
        webSettings.setUserAgentString(webSettings.getUserAgentString());
        view.setWebViewClient(new MyWebViewClient());
        loadUrl(mUrl, mPostData);
    }

    private void showDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.w3_wifi_description)
                .setPositiveButton(R.string.dialog_known, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        if (mDeviceStatusTask != null) {
            mDeviceStatusTask.stop();
        }

        super.onDestroy();
    }

    class MyWebViewClient extends CustomWebViewClient {
        @Override
        public void onPageStartedCompat(WebView webView, String url, Bitmap favicon) {
            super.onPageStartedCompat(webView, url, favicon);
            setTitle(R.string.loading);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.debugLog("onReceivedError", "onReceivedError");
            // A dialog is shown only while the activity is still alive; isDestroyed needs API 17,
            // which the annotation declares.
            if (!isDestroyed()) {
                showDialog();
            }

        }
    }

    /**
     * 异步获取设备状态
     */
    class GetDeviceStatusTask extends HikAsyncTask<Void, Void, Boolean> {
        /**
         * volatile because stop is written on the main thread and read by the background loop.
         */
        volatile boolean stop = false;

        public GetDeviceStatusTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Sleeps first, so the first query comes 5 s after start; two failed queries followed
            // by a success end the loop after about 15 s.
            while (!stop) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A stop during the sleep exits without another query; an interrupt is only
                // printed and the loop goes on.
                if (stop) {
                    break;
                }
                try {
                    // Only whether the call throws matters; its return value is discarded, and any
                    // exception means another round.
                    CameraMgtCtrl.getDeviceInfo(mDeviceId);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // false means the poll was stopped, so nothing is posted and the page stays open.
            if (result) {
                EventBus.getDefault().post(new AddLineConnectModeEvent());
                finish();
            }
        }

        public void stop() {
            stop = true;
        }
    }
}
