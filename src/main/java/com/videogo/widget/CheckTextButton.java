/*
 * A TextView that keeps a checked flag and exposes it as the state_checked drawable state, so
 * selectors can draw it. A click toggles the flag before the listeners run, unless toggleOnClick
 * is false.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * 可选中的文字按钮. toggleOnClick 为 true 时点击自动切换选中状态; 为 false 时由调用方设置.
 */
public class CheckTextButton extends TextView implements Checkable {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    public boolean toggleOnClick = true;
    private boolean mChecked;

    public CheckTextButton(Context context) {
        this(context, null);
    }

    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made clickable so that a tap reaches performClick and the toggle.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        if (toggleOnClick) {
            toggle();
        }
        // Listeners see the checked state after it has already been toggled.
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change refreshes the drawables.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for state_checked, which mergeDrawableStates fills when the
        // button is checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
