/*
 * Plain TextView for loading text over the playback picture, with no added behaviour, creatable
 * both in code and from layout XML.
 */
package com.videogo.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 播放画面上的加载提示文字.
 */
public class RealPlayLoadingTextView extends TextView {

    public RealPlayLoadingTextView(Context context) {
        super(context);
    }

    public RealPlayLoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
