/*
 * Registered on the web view under NAME when it is constructed. Each incoming call is parsed and
 * passed to the single JsHandler, and each reply is written back as a script call to
 * NAME.callback. Data that is empty or not valid JSON reaches the handler as null, and a call
 * without a callbackId gets no reply.
 */
package com.oblatix.discovery;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.videogo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面与应用之间的 JS 桥: 页面调用 JsBridge.callNative(function, data, callbackId), 由 JsHandler
 * 在主线程处理; 结果通过 JsBridge.callback(callbackId, {result, message, data}) 回给页面.
 */
public class WebViewJSBridge {

    /** 页面中桥对象的名字 */
    public static final String NAME = "JsBridge";
    private static final String TAG = "WebViewJSBridge";

    public interface JsHandler {
        /** 处理页面调用的 function, 不认识的返回 false */
        boolean handle(WebViewJSBridge bridge, String functionName, JSONObject data, String callbackId);
    }

    private final WebView mWebView;
    private final JsHandler mHandler;

    public WebViewJSBridge(WebView webView, JsHandler handler) {
        mWebView = webView;
        mHandler = handler;
        webView.addJavascriptInterface(this, NAME);
    }

    public WebView getWebView() {
        return mWebView;
    }

    /** 页面的调用, 在 WebView 的 JS 线程上到达 */
    @JavascriptInterface
    public void callNative(final String functionName, final String data, final String callbackId) {
        // Posting to the view queues the handling on the main thread, since WebView and other
        // views may only be touched there.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    // Bad JSON is logged and the handler still runs, with null data.
                    json = TextUtils.isEmpty(data) ? null : new JSONObject(data);
                } catch (JSONException e) {
                    LogUtil.warnLog(TAG, functionName + " bad data: " + data);
                }
                // A false return is only logged; the page's callback gets no answer.
                if (!mHandler.handle(WebViewJSBridge.this, functionName, json, callbackId)) {
                    LogUtil.warnLog(TAG, "unknown function " + functionName);
                }
            }
        });
    }

    public void callResponseCallback(String callbackId, int result) {
        callResponseCallback(callbackId, result, null, null);
    }

    public void callResponseCallback(String callbackId, int result, String message, JSONObject data) {
        // An empty callbackId means there is no page callback to answer, so nothing is sent.
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("result", result);
            // org.json's put with a null value removes the key, so message and data are left out
            // of the object when they are null.
            response.put("message", message);
            response.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // quote turns the id into a script string literal and the response is inserted as an
        // object literal. For id cb1, result 0 and no message or data, the script is
        // JsBridge.callback("cb1",{"result":0}).
        mWebView.evaluateJavascript(NAME + ".callback(" + JSONObject.quote(callbackId) + "," + response + ")", null);
    }
}
