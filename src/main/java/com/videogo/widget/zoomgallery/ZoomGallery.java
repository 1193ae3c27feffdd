/*
 * ViewPager subclass with no added behaviour, created only from layout XML since it has just the
 * attribute-set constructor.
 */
package com.videogo.widget.zoomgallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 左右滑动浏览的图片画廊, 每页一张图.
 */
public class ZoomGallery extends ViewPager {

    public ZoomGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
