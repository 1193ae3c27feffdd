/*
 * Base activity that gives pages toasts (optionally with an error code), a waiting dialog and a
 * page key. The dialog is created on first use, cannot be cancelled, is reused by later calls and
 * is dismissed in onDestroy. Each time the window gains focus, the top offset of the content area
 * is stored in AppConfig.
 */
package com.videogo.main;

import android.app.Activity;
import android.text.TextUtils;

import com.oblatix.R;
import com.videogo.util.Utils;

import unnamed.AppConfig;
import unnamed.WaitDialog;

/**
 * 所有页面的基类: 提示, 等待对话框和统计页面编号.
 */
public class RootActivity extends Activity {

    private WaitDialog mWaitDialog;
    private int mPageKey;

    public void showToast(int resId) {
        Utils.showToast(this, resId);
    }

    public void showToast(CharSequence text) {
        Utils.showToast(this, text);
    }

    /**
     * 提示后附上错误码, 如 "操作失败 (99991)".
     */
    public void showToast(int resId, int errorCode) {
        showToast(getString(resId), errorCode);
    }

    public void showToast(String text, int errorCode) {
        // Empty or null text falls back to the generic failure string, so a code never appears on
        // its own.
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.operational_fail);
        }
        // Code 0 means no code: code 5 gives "text (5)", and code 0 gives the text alone.
        Utils.showToast(this, errorCode == 0 ? text : text + " (" + errorCode + ")");
    }

    public void showWaitingDialog(String text) {
        // Created once and reused, so repeated calls only change the text of the same dialog.
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog(this);
            mWaitDialog.setCancelable(false);
        }
        mWaitDialog.setWaitText(TextUtils.isEmpty(text) ? getString(R.string.waiting) : text);
        // While the activity is finishing, the dialog is not shown; the text is still updated.
        if (!isFinishing()) {
            mWaitDialog.show();
        }
    }

    public void dismissWaitingDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    public void setPageKey(int pageKey) {
        mPageKey = pageKey;
    }

    /**
     * 记下内容区在窗口中的上边距 (AppConfig.verticalOffset), 全屏与否都在取得焦点时更新.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // location[1] is the y of the content view inside the window, for example 0 when
            // nothing sits above the content.
            int[] location = new int[2];
            findViewById(android.R.id.content).getLocationInWindow(location);
            AppConfig.getInstance().verticalOffset = location[1];
        }
    }

    @Override
    protected void onDestroy() {
        dismissWaitingDialog();
        super.onDestroy();
    }
}
