/*
 * Small helpers: short toasts, dp to pixel conversion, digit and IPv4 text checks, and lookup of
 * an error message resource by its code.
 */
package com.videogo.util;

import android.content.Context;
import android.widget.Toast;

import unnamed.AppConfig;

/**
 * 常用工具.
 */
public class Utils {

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, CharSequence text) {
        // The application context keeps the toast from holding the caller's context.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 rounds the result: 3 dip at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 是否为端口号等数字 */
    public static boolean isNumber(String text) {
        // Accepts one to nine digits only, so the value fits an int; signs and spaces fail.
        return text != null && text.matches("\\d{1,9}");
    }

    /** 是否为 IPv4 地址 */
    public static boolean isIpAddress(String host) {
        return host != null && host.matches("(\\d{1,3}\\.){3}\\d{1,3}");
    }

    /**
     * 错误码对应的提示: the string resource error_code_<code>, or 0 when the app has none.
     */
    public static int getErrorStringId(int errorCode) {
        Context context = AppConfig.getInstance().getContext();
        // getIdentifier returns 0 when no such resource exists.
        return context.getResources().getIdentifier("error_code_" + errorCode, "string", context.getPackageName());
    }
}
