/*
 * Shows a prompt bubble beside a view. It does this by adding a full-screen FrameLayout to the
 * activity's content and placing a measured TextView inside it using margins. The constructor
 * builds and measures the text once; show uses that size to place it just left of the given view,
 * centered vertically on it. dismiss removes the whole layer from the content view. show and
 * dismiss must alternate, since a view that already has a parent cannot be added again.
 */
package com.oblatix.playback.history;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.util.Utils;

import unnamed.AppConfig;

/**
 * 横竖屏时间轴上的放大按钮点击事件提示窗口
 * 
 */
public class ZoomBarPopupWindow extends FrameLayout {

    private Activity mActivity;

    /**
     * 提示控件 Contrlos(横竖屏时间轴上的放大按钮事件提示控件)
     */
    private TextView mPromptTextView;

    /** 内容高度 */
    private int mContentHeight;
    /** 内容宽度 */
    private int mContentWidth;

    public ZoomBarPopupWindow(Activity context, CharSequence prompt) {
        super(context);

        mActivity = context;

        mPromptTextView = new TextView(context);
        mPromptTextView.setBackgroundResource(R.drawable.tips_bg_magnify_2x);
        mPromptTextView.setGravity(Gravity.CENTER);
        mPromptTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        mPromptTextView.setTextColor(Color.WHITE);
        mPromptTextView.setHeight(Utils.dipToPx(context, 40.0F));
        mPromptTextView.setText(prompt);
        mPromptTextView.setPadding(Utils.dipToPx(context, 10.0F), 0, Utils.dipToPx(context, 20.0F), 0);
        super.addView(mPromptTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // measure(0, 0) passes unspecified specs, so the text gets its natural width, and the
        // height comes out as the fixed 40dp set above, converted to pixels.
        mPromptTextView.measure(0, 0);
        mContentHeight = mPromptTextView.getMeasuredHeight();
        mContentWidth = mPromptTextView.getMeasuredWidth();
    }

    public void show(View parent) {
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        int parentHeight = parent.getHeight();
        // Example: a parent at x 500, y 300 with height 60, and content 200 by 120 pixels, gives
        // leftMargin 500 - 200 = 300 and topMargin 300 + 30 - 60 = 270, minus the configured
        // vertical offset.
        int marginLeft = location[0] - mContentWidth;
        int marginTop = location[1] + parentHeight / 2 - mContentHeight / 2 - AppConfig.getInstance().verticalOffset;

        // The cast holds because addView into a FrameLayout gave the text FrameLayout params,
        // which extend MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mPromptTextView.getLayoutParams();
        lp.leftMargin = marginLeft;
        lp.topMargin = marginTop;
        mActivity.addContentView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (!mActivity.isFinishing()) {
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).removeView(this);
        }
    }
}
