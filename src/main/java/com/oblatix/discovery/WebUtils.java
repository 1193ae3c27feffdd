/*
 * Opens CommonWebActivity on server or legal pages by putting the URL, POST data and flags into
 * the Intent extras that activity reads. The billing helpers build server URLs that carry the
 * PanoramicManager session id, and openSearchService picks between two terms pages by the user's
 * area id. openPolicyWebView asks PanoramicManager on the short thread pool and returns to the
 * main thread. From there it either replaces the calling Activity with the notice page or hands
 * control back through the listener.
 */
package com.oblatix.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblatix.R;
import com.videogo.accountmgt.UserInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.GlobalVariable;
import com.videogo.util.ThreadManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import unnamed.AppConfig;
import unnamed.AsyncResult;
import unnamed.PanoramicManager;
import unnamed.QueryConstants;
import unnamed.UserManager;

/**
 * web页面跳转帮助类
 */

public class WebUtils {
    /**
     * 支付信息修改页面
     */
    public static void openPaymentInformation(Context context) {
        String url = AppConfig.getInstance().getServerUrl(false) + "/cloud/subscribe/card/change";
        // The query always starts with "?", so it is always appended; a session id abc gives
        // …/card/change?sessionId=abc followed by QueryConstants.QUERY_SUFFIX.
        String query = "?sessionId=" + PanoramicManager.getInstance().sessionId + QueryConstants.QUERY_SUFFIX;
        if (!TextUtils.isEmpty(query)) url = url + query;
        openWebView(context, url, null);
    }

    /**
     * 支付记录查询页面
     */
    public static void openSearchHistoryBill(Context context) {
        String url = AppConfig.getInstance().getServerUrl(false) + "/cloud/subscribe/paymentInfo/query";
        // Built the same way as the payment-change URL, only with the query path.
        String query = "?sessionId=" + PanoramicManager.getInstance().sessionId + QueryConstants.QUERY_SUFFIX;
        if (!TextUtils.isEmpty(query)) url = url + query;
        openWebView(context, url, null);
    }

    /**
     * 打开服务和隐私协议
     *
     * @param context
     */
    public static void openSearchService(Context context) {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        int areaId = userInfo.getAreaId();
        String url;
        // Area id 114 gets the first terms page and every other id gets the second; no query
        // string is added.
        if (areaId == 114) {
            url = "https://m.region-ru.example/p/legal/cloudplay-paid-subscription-terms";
        } else {
            url = "https://m.region-global.example/p/legal/cloudplay-paid-subscription-terms";
        }
        openWebView(context, url, null);

    }

    /**
     * Sets only the URL and POST data, so CommonWebActivity uses its defaults: the title is shown,
     * there is no return to the main tab, and the back key goes to the parent's handling.
     */
    public static void openWebView(Context context, String url, String postData) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_URL", url);
        intent.putExtra("com.mcu.LinkHome.EXTRA_POST_DATA", postData);
        context.startActivity(intent);
    }

    /**
     * 打开WebView页面
     *
     * @param context
     * @param postData       post传值
     * @param isShowTitle    是否显示头部
     * @param isBackToMaintb 关闭时是否返回主tab
     * @param isBackKey      返回键是否关闭页面
     */
    public static void openWebView(Context context, String url, String postData, boolean isShowTitle, boolean isBackToMaintb, boolean isBackKey) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("com.mcu.LinkHome.EXTRA_URL", url);
        intent.putExtra("com.mcu.LinkHome.EXTRA_POST_DATA", postData);
        intent.putExtra("com.mcu.LinkHomeEXTRA_WEBVIEW_IS_SHOW_TITLE", isShowTitle);
        intent.putExtra("is_back_maintab", isBackToMaintb);
        intent.putExtra("com.mcu.LinkHomeEXTRA_IS_BACK_KEY_TO_FINISH", isBackKey);
        // setFlags replaces any earlier flags, and CLEAR_TOP removes the activities above an
        // existing CommonWebActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void openPolicyWebView(final Activity activity, final OpenPolicyWebViewListen listener) {
        AsyncResult.defer(new Func0<AsyncResult<Boolean>>() {

            @Override
            public AsyncResult<Boolean> call() {
                AsyncResult<Boolean> asyncResult;
                try {
                    // A VideoGoNetSDKException counts as false, so a failed check leads to the
                    // listener rather than the notice page.
                    asyncResult = AsyncResult.success(PanoramicManager.getInstance()
                            .isPolicyAccepted());
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    asyncResult = AsyncResult.success(false);
                }
                return asyncResult;
            }
        })
                .subscribeOn(Schedulers.from(ThreadManager.getShortPool().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean policyAccepted) {
                        // For example, area id 7 gives
                        // …/front_static/front/important_notice.html?areaId=7; with no user info
                        // the URL has no query.
                        if (policyAccepted) {
                            UserInfo userInfo = UserManager.getInstance().getUserInfo();
                            String url = AppConfig.getInstance().getServerUrl(false) + "/front_static/front/important_notice.html";
                            if (userInfo != null)
                                url += "?areaId=" + userInfo.getAreaId();

                            // The notice opens without a title, goes to the main tab when the page
                            // closes it, and closes on the back key. The calling activity is then
                            // finished and the flag set, which CommonJsHandler clears on
                            // policySet.
                            WebUtils.openWebView(activity, url, null, false, true, true);
                            activity.overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                            activity.finish();
                            GlobalVariable.IS_OPEN_POLICY_WEBVIEW.set(true);
                        } else {
                            // listener may be null, in which case the false outcome does nothing.
                            if (listener != null)
                                listener.onLoginSuccess();
                        }
                    }
                });
    }

    /**
     * Called on the main thread when the policy check returns false or fails.
     */
    public interface OpenPolicyWebViewListen {
        void onLoginSuccess();
    }
}
