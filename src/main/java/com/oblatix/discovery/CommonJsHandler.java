/*
 * Answers calls that web pages make through WebViewJSBridge. handle compares the function name
 * with each constant in turn, does the work with the WebView's Context, and replies through
 * callResponseCallback using the page's callbackId. Every handled path replies with code 0, except
 * getLocation when no location is stored, which gets -1. Replies that carry data add a JSONObject.
 * Pages can be opened in place, in a new CommonWebActivity or in a browser, and the title bar is
 * driven through IWebControl when the Context implements it. The policySet branch starts a
 * background request and clears GlobalVariable.IS_OPEN_POLICY_WEBVIEW, the flag that
 * WebUtils.openPolicyWebView sets.
 */
package com.oblatix.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.util.GlobalVariable;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import unnamed.ApiRequester;
import unnamed.AppConfig;
import unnamed.AsyncResult;
import unnamed.ObservableUtils;
import unnamed.PanoramicManager;
import unnamed.PolicySetRequest;

/**
 * 发现频道JS接口
 * */
public class CommonJsHandler implements WebViewJSBridge.JsHandler {

    public static final String FUNC_GET_LOCATION = "getLocation";//获取定位信息
    public static final String FUNC_OPEN_PAGE = "openPage";//打开指定页面
    public static final String FUNC_PAY = "pay";//支付
    public static final String FUNC_SHARE = "share";//分享企业
    public static final String FUNC_COPY_LINK = "copyLink";//复制链接
    public static final String FUNC_GET_NETWORK = "getNetWork"; //获取网络类型
    public static final String FUNC_LOGIN = "relogin";//重新登陆
    public static final String FUNC_SHARE_TO = "shareTo";//分享
    public static final String FUNC_CLOSE_PAGE = "closePage";//关闭页面
    public static final String FUNC_POLICY_SET = "policySet";//服务协议回调接口
    /**
     * 设置标题栏显示内容
     * */
    public static final String FUNC_PAGE_VIEW = "setPageView";
    /**
     * 打开视频
     * */
    public static final String FUNC_OPEN_VIDEO = "openVideo";
    /**在外部浏览器中打开***/
    public static final String FUNC_OPEN_IN_BROWSER = "openInBrowser";

    private static final String TAG = CommonJsHandler.class.getSimpleName();

    @Override
    public boolean handle(WebViewJSBridge bridge, String functionName, JSONObject data, String callbackId) {

        boolean result = true;
        // This one Context serves as the Activity for closePage, as the IWebControl for
        // setPageView, and as the source of startActivity and the system services.
        Context context = bridge.getWebView().getContext();
        if (FUNC_GET_LOCATION.equals(functionName)) {
            // Reads the last fix cached in AppConfig; nothing here asks for a new one, so the page
            // gets whatever was stored last.
            Location location = AppConfig.getInstance().lastLocation;
            if (location == null) {
                // No fix yet: the page is told the request failed.
                bridge.callResponseCallback(callbackId, -1);
            } else {
                setLocation(bridge, callbackId, location);
            }
        } else if (FUNC_OPEN_PAGE.equals(functionName)) {
            if (data != null) {
                // optString yields "" and optInt yields 0 when a key is absent, so {"url":"x"}
                // with no type loads x in this same WebView, while {"url":"x","type":1} starts a
                // CommonWebActivity carrying x in the extra that activity reads.
                String url = data.optString("url");
                int type = data.optInt("type");
                if (type == 0) {
                    bridge.getWebView().loadUrl(url);
                } else {
                    Intent intent = new Intent(context, CommonWebActivity.class);
                    intent.putExtra("com.mcu.LinkHome.EXTRA_URL", url);
                    context.startActivity(intent);
                }
            }
            // The page gets 0 even when data is null and nothing was opened.
            bridge.callResponseCallback(callbackId, 0);
        } else if (FUNC_OPEN_IN_BROWSER.equals(functionName)) {
            if (data != null) {
                String url = data.optString("url");
                // An empty address has no browser to open it.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                }
            }
            bridge.callResponseCallback(callbackId, 0);
        } else if (FUNC_PAGE_VIEW.equals(functionName)) {


            // Title-bar changes need the hosting Context to be an IWebControl; otherwise only the
            // 0 reply is sent.
            if (data != null && context instanceof IWebControl) {
                IWebControl intf = (IWebControl) context;

                // A missing menu array hides the menu, while an empty array passes an empty list
                // to createTitleMenu.
                JSONArray array = data.optJSONArray("menu");
                if (array == null) {
                    intf.hideTitleMenu();
                } else {
                    List<IWebControl.TitleMenuItem> items = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        IWebControl.TitleMenuItem titleItem = new IWebControl.TitleMenuItem();

                        JSONObject item = array.optJSONObject(i);
                        titleItem.setType(item.optString("type"));
                        // Each menu item keeps the page's bind value as its callbackId.
                        titleItem.callbackId = item.optString("bind");
                        titleItem.icon = item.optString("icon");
                        titleItem.text = item.optString("text");
                        titleItem.hide = item.optBoolean("isHide");
                        items.add(titleItem);
                    }

                    intf.createTitleMenu(items);
                }

                // Only historyBack 1 turns history-back on; 0, any other number or a missing key
                // turns it off.
                intf.setHistoryBack(data.optInt("historyBack", 0) == 1);
            }

            bridge.callResponseCallback(callbackId, 0);
        } else if (FUNC_COPY_LINK.equals(functionName)) {
            if (data != null) {
                String url = data.optString("url");
                // android.text.ClipboardManager takes plain text; a missing url copies an empty
                // string.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(url);
            }

            bridge.callResponseCallback(callbackId, 0);
        } else if (FUNC_CLOSE_PAGE.equals(functionName)) {
            // finish runs before the reply is sent, and in CommonWebActivity it may go to the main
            // tab instead of closing.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }

            bridge.callResponseCallback(callbackId, 0);
        } else if (FUNC_GET_NETWORK.equals(functionName)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // type stays "no" when there is no active network, and any kind besides Wi-Fi and
            // mobile reports "other"; a page on Wi-Fi receives {"type":"wifi"}.
            String type = "no";
            if (networkInfo != null) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        type = "wifi";
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        type = "mobile";
                        break;
                    default:
                        type = "other";
                }
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bridge.callResponseCallback(callbackId, 0, null, jsonObject);
        } else if (FUNC_POLICY_SET.equals(functionName)) {

            // A false reply and any exception both become an error result, so
            // ObservableUtils.retry sees a failure either way. The call runs on the short thread
            // pool and delivers on the main thread to a subscriber whose callbacks are empty.
            ObservableUtils.retry(AsyncResult.defer(new Func0<AsyncResult<Boolean>>() {

                @Override
                public AsyncResult<Boolean> call() {
                    AsyncResult<Boolean> result;
                    try {
                        PanoramicManager manager = PanoramicManager.getInstance();
                        boolean success = (Boolean) ApiRequester.execute(new PolicySetRequest(manager), "/api/policy/set", new BooleanResponse());
                        if (success) {
                            result = AsyncResult.success(true);
                        } else {
                            result = AsyncResult.error(new VideoGoNetSDKException());
                        }
                    } catch (Exception e) {
                        result = AsyncResult.error(e);
                    }
                    return result;
                }
            }), 1L)
                    .subscribeOn(Schedulers.from(ThreadManager.getShortPool().getExecutor()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Boolean value) {
                        }
                    });
            // The flag is cleared and the page is answered straight after subscribing, without
            // waiting for the request's outcome.
            GlobalVariable.IS_OPEN_POLICY_WEBVIEW.set(false);
            bridge.callResponseCallback(callbackId, 0);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Sends {"lon":…,"lat":…} in degrees with code 0, for example {"lon":10.5,"lat":20.25}. If put
     * fails, the trace is printed and whatever was already added is still sent.
     */
    private void setLocation(WebViewJSBridge bridge, String callbackId, Location location) {
        JSONObject object = new JSONObject();
        try {
            object.put("lon", location.getLongitude());
            object.put("lat", location.getLatitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bridge.callResponseCallback(callbackId, 0, null, object);
    }


}
