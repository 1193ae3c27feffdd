/*
 * Connects a FecPlayPopupWindow to the views of its inflated layout. The constructor looks up each
 * required view by id, stores it in the target's field, and routes clicks on the six mode buttons
 * to the target's single onClick. The button views are also kept here so that unbind can detach
 * their listeners after nulling every target field. unbind may run once; a second call throws,
 * since the target reference is cleared first.
 */
package com.oblatix.widget.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class FecPlayPopupWindow_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as gone.
     */
    private FecPlayPopupWindow target;

    /**
     * Kept only so unbind can remove the click listeners attached here.
     */
    private View viewPanorama180Btn;
    private View viewPanorama360Btn;
    private View viewFisheyeBtn;
    private View viewPtz4Btn;
    private View viewCeilingBtn;
    private View viewWellBtn;

    @UiThread
    public FecPlayPopupWindow_ViewBinding(final FecPlayPopupWindow target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, naming the field and method
        // that needed it; castView then checks that the view is a ViewGroup.
        view = Utils.findRequiredView(source, R.id.panorama_180_btn, "field 'mPanorama180Btn' and method 'onClick'");
        target.mPanorama180Btn = Utils.castView(view, R.id.panorama_180_btn, "field 'mPanorama180Btn'", ViewGroup.class);
        viewPanorama180Btn = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap reaches onClick once; all six buttons share target.onClick,
        // which receives the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.panorama_360_btn, "field 'mPanorama360Btn' and method 'onClick'");
        target.mPanorama360Btn = Utils.castView(view, R.id.panorama_360_btn, "field 'mPanorama360Btn'", ViewGroup.class);
        viewPanorama360Btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fisheye_btn, "field 'mFisheyeBtn' and method 'onClick'");
        target.mFisheyeBtn = Utils.castView(view, R.id.fisheye_btn, "field 'mFisheyeBtn'", ViewGroup.class);
        viewFisheyeBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ptz_4_btn, "field 'mPtz4Btn' and method 'onClick'");
        target.mPtz4Btn = Utils.castView(view, R.id.ptz_4_btn, "field 'mPtz4Btn'", ViewGroup.class);
        viewPtz4Btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ceiling_btn, "field 'mCeilingBtn' and method 'onClick'");
        target.mCeilingBtn = Utils.castView(view, R.id.ceiling_btn, "field 'mCeilingBtn'", ViewGroup.class);
        viewCeilingBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The ceiling and well buttons also expose their icon and label, bound directly by type
        // with no listener.
        target.mCeilingImageView = Utils.findRequiredViewAsType(source, R.id.ceiling_btn_iv, "field 'mCeilingImageView'", ImageView.class);
        target.mCeilingTextView = Utils.findRequiredViewAsType(source, R.id.ceiling_btn_tv, "field 'mCeilingTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.well_btn, "field 'mWellBtn' and method 'onClick'");
        target.mWellBtn = Utils.castView(view, R.id.well_btn, "field 'mWellBtn'", ViewGroup.class);
        viewWellBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mWellImageView = Utils.findRequiredViewAsType(source, R.id.well_btn_iv, "field 'mWellImageView'", ImageView.class);
        target.mWellTextView = Utils.findRequiredViewAsType(source, R.id.well_btn_tv, "field 'mWellTextView'", TextView.class);
        // The two container layouts are bound last and carry no listener.
        target.mFecPlayPopupLayout = Utils.findRequiredViewAsType(source, R.id.fec_play_popup_layout, "field 'mFecPlayPopupLayout'", ViewGroup.class);
        target.mFecPlaceLayout = Utils.findRequiredViewAsType(source, R.id.fec_place_layout, "field 'mFecPlaceLayout'", ViewGroup.class);
    }

    /**
     * Must be called at most once; the target is taken and cleared first, so a second call hits
     * the null check.
     */
    @Override
    @CallSuper
    public void unbind() {
        FecPlayPopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Target fields are nulled so the target holds no view references after unbinding.
        target.mPanorama180Btn = null;
        target.mPanorama360Btn = null;
        target.mFisheyeBtn = null;
        target.mPtz4Btn = null;
        target.mCeilingBtn = null;
        target.mCeilingImageView = null;
        target.mCeilingTextView = null;
        target.mWellBtn = null;
        target.mWellImageView = null;
        target.mWellTextView = null;
        target.mFecPlayPopupLayout = null;
        target.mFecPlaceLayout = null;

        // Removing the listeners drops the references that the anonymous listeners hold to the
        // target.
        viewPanorama180Btn.setOnClickListener(null);
        viewPanorama180Btn = null;
        viewPanorama360Btn.setOnClickListener(null);
        viewPanorama360Btn = null;
        viewFisheyeBtn.setOnClickListener(null);
        viewFisheyeBtn = null;
        viewPtz4Btn.setOnClickListener(null);
        viewPtz4Btn = null;
        viewCeilingBtn.setOnClickListener(null);
        viewCeilingBtn = null;
        viewWellBtn.setOnClickListener(null);
        viewWellBtn = null;
    }
}
