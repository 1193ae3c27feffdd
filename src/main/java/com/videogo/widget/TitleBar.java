/*
 * Horizontal title bar built entirely in code: a left button area, a centred title and a right
 * button area share the width in a 1:2:1 ratio, and the bar's height is fixed to its minimum
 * height dimension. Callers set the title, add views to either side, or add a back button. The
 * back button is created once, and later calls only replace its click listener.
 */
package com.videogo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;

/**
 * 页面标题栏: 左侧按钮区, 居中的标题和右侧按钮区.
 */
public class TitleBar extends LinearLayout {

    private final LinearLayout mLeftLayout;
    private final TextView mTitleView;
    private final LinearLayout mRightLayout;
    private Button mBackButton;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.title_bar_bg);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        mLeftLayout = new LinearLayout(context);
        mTitleView = new TextView(context);
        mTitleView.setId(R.id.title_bar_title);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(getResources().getColor(R.color.title_bar_text));
        mRightLayout = new LinearLayout(context);
        // Width 0 with weights 1, 2 and 1: on a 360 px bar the sides get 90 px each and the title
        // 180 px, so the title stays centred whatever the side areas hold.
        addView(mLeftLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        addView(mRightLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightLayout.setGravity(Gravity.END);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced by EXACTLY the minimum height, so neither the parent's
        // height nor the children's content can change the bar's height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY));
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    /**
     * 返回按钮: 点击时关闭所在页面.
     */
    public Button addBackButton() {
        return addBackButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back press only reaches the page when the context is an Activity; with any
                // other context this default button does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public Button addBackButton(OnClickListener listener) {
        // The button is created and added to the left area only on the first call; later calls
        // reuse it and only swap the listener.
        if (mBackButton == null) {
            mBackButton = new Button(getContext());
            mBackButton.setId(R.id.title_bar_back);
            mBackButton.setText(R.string.title_bar_back);
            mLeftLayout.addView(mBackButton);
        }
        mBackButton.setOnClickListener(listener);
        return mBackButton;
    }

    /**
     * Sets the left click by way of the back button, creating that button if it does not exist
     * yet.
     */
    public void setLeftClickListener(OnClickListener listener) {
        addBackButton(listener);
    }

    public void addLeftView(View view) {
        mLeftLayout.addView(view);
    }

    public void addRightView(View view) {
        mRightLayout.addView(view);
    }
}
