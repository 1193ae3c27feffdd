/*
 * Turns a navigator interface into a dynamic proxy whose method calls start activities. Each call
 * reads the method's @Route path and looks it up in a path map built once from the ARouter root
 * and group classes. It then copies @Extra arguments into an explicit Intent, adds the route's
 * flags and starts it. The start waits for a result only when the context is an Activity and
 * requestCode is not negative. Calls with no @Route or an unknown path are logged and do nothing.
 */
package com.oblatix.xrouter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;
import com.videogo.util.LogUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 路由: 把导航接口 (com.videogo.xrouter.navigator) 变成页面跳转.
 * 路径表来自页面上的 ARouter @Route, 由 arouter-compiler 在编译时生成 (ARouter$$Root$$app 及各组),
 * 页面加上 @Route(path = ...) 即自动注册.
 * 用法: XRouter.create(WebNavigator.class, context).toWebViewActivity(url);
 */
public class XRouter {

    private static final String TAG = "XRouter";
    /**
     * Maps each path to its route metadata; built on the first routes() call under the class lock.
     */
    private static Map<String, RouteMeta> sRoutes;

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> navigator, final Context context) {
        return (T) Proxy.newProxyInstance(navigator.getClassLoader(), new Class<?>[]{navigator}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Object methods such as toString and equals run on the handler and are not
                // routed.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                navigate(context, method, args);
                // Routed calls return null, so only void or reference return types work here.
                return null;
            }
        });
    }

    private static void navigate(Context context, Method method, Object[] args) {
        Route route = method.getAnnotation(Route.class);
        RouteMeta meta = route == null ? null : routes().get(route.path());
        if (meta == null) {
            LogUtil.warnLog(TAG, "no route found for " + (route == null ? method.getName() : route.path()));
            return;
        }
        Intent intent = new Intent(context, meta.getDestination());
        Annotation[][] annotations = method.getParameterAnnotations();
        // args is null for a method with no parameters; parameters without @Extra are skipped.
        for (int i = 0; args != null && i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Extra) {
                    putExtra(intent, ((Extra) annotation).value(), args[i]);
                }
            }
        }
        // route is non-null here, since a null route gave a null meta above.
        intent.addFlags(route.flags());
        if (context instanceof Activity) {
            if (route.requestCode() >= 0) {
                ((Activity) context).startActivityForResult(intent, route.requestCode());
            } else {
                context.startActivity(intent);
            }
        } else {
            // Starting an activity from a non-Activity context needs a new task; requestCode is
            // ignored on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Integer, Boolean and Double go in as primitive extras and Parcelable as is. Anything else is
     * cast to String, so null is stored as a null String and other types throw ClassCastException.
     */
    private static void putExtra(Intent intent, String key, Object value) {
        if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (double) (Double) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else {
            intent.putExtra(key, (String) value);
        }
    }

    private static synchronized Map<String, RouteMeta> routes() {
        if (sRoutes == null) {
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<String, Class<? extends IRouteGroup>>();
            new ARouter$$Root$$app().loadInto(groups);
            sRoutes = new HashMap<String, RouteMeta>();
            for (Class<? extends IRouteGroup> group : groups.values()) {
                try {
                    // A group that fails to load is logged and skipped, so later lookups for its
                    // paths hit the no-route warning.
                    group.newInstance().loadInto(sRoutes);
                } catch (Exception e) {
                    LogUtil.errorLog(TAG, "route group " + group + ": " + e);
                }
            }
        }
        return sRoutes;
    }
}
