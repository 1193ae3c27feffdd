/*
 * Assigns CateBatteryManagerActivity's five view fields from its layout and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument one fills each field
 * with findRequiredViewAsType, which throws with the field's name if the ID is missing or the view
 * has another type. unbind may be called only once.
 */
package com.oblatix.devicemgt.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

/**
 * Binds CateBatteryManagerActivity's views; unbind() reverses this.
 */
public class CateBatteryManagerActivity_ViewBinding implements Unbinder {
    /**
     * Set while bound and null after unbind, which is how a second unbind is detected.
     */
    private CateBatteryManagerActivity target;

    @UiThread
    public CateBatteryManagerActivity_ViewBinding(CateBatteryManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CateBatteryManagerActivity_ViewBinding(CateBatteryManagerActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mBatteryImg = Utils.findRequiredViewAsType(source, R.id.img_battery, "field 'mBatteryImg'", ImageView.class);
        target.mBatteryTv = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'mBatteryTv'", TextView.class);
        target.mBatteryTvTitle = Utils.findRequiredViewAsType(source, R.id.battrey_tip_title, "field 'mBatteryTvTitle'", TextView.class);
        target.mBatteryTvTip1 = Utils.findRequiredViewAsType(source, R.id.battrey_tip_text_1, "field 'mBatteryTvTip1'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CateBatteryManagerActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeat call fails at the check above.
        this.target = null;

        // Afterwards the activity holds no references to the bound views.
        target.mTitleBar = null;
        target.mBatteryImg = null;
        target.mBatteryTv = null;
        target.mBatteryTvTitle = null;
        target.mBatteryTvTip1 = null;
    }
}
