/*
 * Connects a VideoModeSettingActivity to its layout. Three required views are found under a source
 * view and stored in the activity's fields, and the two mode rows send clicks to the activity's
 * single onClick handler. The rows are also kept in this binder's own fields so that unbind can
 * detach their listeners and clear every reference, after which the binder cannot be used again.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class VideoModeSettingActivity_ViewBinding implements Unbinder {
    private VideoModeSettingActivity target;
    private View modePalView;
    private View modeNtscView;

    @UiThread
    public VideoModeSettingActivity_ViewBinding(VideoModeSettingActivity target) {
        // Uses the window's decor view as the root for lookups, so the activity's content view
        // must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoModeSettingActivity_ViewBinding(final VideoModeSettingActivity target, View source) {
        this.target = target;

        target.modePalOnoff = Utils.findRequiredViewAsType(source, R.id.mode_pal_onoff, "field 'modePalOnoff'", CheckBox.class);
        target.modeNtscOnoff = Utils.findRequiredViewAsType(source, R.id.mode_ntsc_onoff, "field 'modeNtscOnoff'", CheckBox.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);

        // A required lookup fails right away if the layout has no mode_pal view, rather than
        // leaving a null listener target.
        final View findView = Utils.findRequiredView(source, R.id.mode_pal, "method 'onClick'");
        modePalView = findView;
        // The debouncing listener ignores a second click that comes before it re-enables itself,
        // so a fast double tap reaches onClick once.
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Both rows pass the clicked view, so onClick must tell PAL from NTSC by the view
                // it receives.
                target.onClick(clickedView);
            }
        });

        final View findView2 = Utils.findRequiredView(source, R.id.mode_ntsc, "method 'onClick'");
        modeNtscView = findView2;
        findView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoModeSettingActivity target = this.target;
        // The target is cleared below, so a second unbind call lands here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.modePalOnoff = null;
        target.modeNtscOnoff = null;
        target.mTitleBar = null;

        modePalView.setOnClickListener(null);
        modePalView = null;

        modeNtscView.setOnClickListener(null);
        modeNtscView = null;
    }
}
