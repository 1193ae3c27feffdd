package com.oblatix.xrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 导航接口方法的路由: 打开 path 下注册的页面, 带上 flags; requestCode 不小于 0 时等待结果.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Route {
    String path();

    int flags() default 0;

    int requestCode() default -1;
}
