/*
 * Connects a WhistleSettingActivity to its layout. The constructor finds the six required views
 * and stores them in the activity's fields. The camera row, the duration row and the on/off button
 * each send clicks to their own activity method. Those three views are also kept here so that
 * unbind can detach their listeners. unbind then clears every reference, and it works only once.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class WhistleSettingActivity_ViewBinding implements Unbinder {
    private WhistleSettingActivity target;
    private View cameraLayoutView;
    private View durationLayoutView;
    private View setButtonView;

    @UiThread
    public WhistleSettingActivity_ViewBinding(WhistleSettingActivity target) {
        // Uses the window's decor view as the lookup root, so setContentView must already have
        // run. WhistleSettingActivity binds right after setting its layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WhistleSettingActivity_ViewBinding(final WhistleSettingActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);

        // One lookup serves both the field and the click handler. castView then checks that the
        // view really is a LinearLayout before it is stored.
        View findView = Utils.findRequiredView(source, R.id.whistle_camera_layout, "field 'mWhistleCameraLayout' and method 'OnClickWhistleCamera'");
        target.mWhistleCameraLayout = Utils.castView(findView, R.id.whistle_camera_layout, "field 'mWhistleCameraLayout'", LinearLayout.class);
        cameraLayoutView = findView;
        // The debouncing listener drops a repeated click that comes before it re-enables itself,
        // so one quick double tap starts one sub-screen.
        findView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickWhistleCamera();
            }
        });

        View findView2 = Utils.findRequiredView(source, R.id.whistle_duration_layout, "field 'mWhistleDurationLayout' and method 'OnClickWhistleDuration'");
        target.mWhistleDurationLayout = Utils.castView(findView2, R.id.whistle_duration_layout, "field 'mWhistleDurationLayout'", LinearLayout.class);
        durationLayoutView = findView2;
        findView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClickWhistleDuration();
            }
        });

        target.mWhistleDurationTV = Utils.findRequiredViewAsType(source, R.id.whistle_duration_state, "field 'mWhistleDurationTV'", TextView.class);

        View findView3 = Utils.findRequiredView(source, R.id.whistle_set_button, "field 'mWhistleSetBtn' and method 'onOnClickWhistleOffOn'");
        target.mWhistleSetBtn = Utils.castView(findView3, R.id.whistle_set_button, "field 'mWhistleSetBtn'", Button.class);
        setButtonView = findView3;
        // The same debouncing keeps a double tap on the button from sending two toggle requests.
        findView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onOnClickWhistleOffOn();
            }
        });

        target.mWhistleChannelCountTV = Utils.findRequiredViewAsType(source, R.id.whistle_camera_count, "field 'mWhistleChannelCountTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WhistleSettingActivity target = this.target;
        // The target reference is cleared just below, so a second call throws here instead of
        // touching released views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.mWhistleCameraLayout = null;
        target.mWhistleDurationLayout = null;
        target.mWhistleDurationTV = null;
        target.mWhistleSetBtn = null;
        target.mWhistleChannelCountTV = null;

        // Listeners are detached before the references are dropped, so the views no longer point
        // back to the activity.
        cameraLayoutView.setOnClickListener(null);
        cameraLayoutView = null;

        durationLayoutView.setOnClickListener(null);
        durationLayoutView = null;

        setButtonView.setOnClickListener(null);
        setButtonView = null;
    }
}
