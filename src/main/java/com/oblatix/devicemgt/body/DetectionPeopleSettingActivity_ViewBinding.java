/*
 * Connects DetectionPeopleSettingActivity's annotated fields and click handlers to views in its
 * layout, and undoes that on unbind. The constructor looks up each view by id, casting it where
 * the field has a narrower type. It keeps the two clickable views so their listeners can be
 * removed later.
 */
package com.oblatix.devicemgt.body;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

public class DetectionPeopleSettingActivity_ViewBinding implements Unbinder {
    private DetectionPeopleSettingActivity target;

    /**
     * Kept only so unbind can clear the listener on the detection button; the next field holds the
     * sensitivity row the same way.
     */
    private View view2131558835;

    private View view2131558836;

    @UiThread
    public DetectionPeopleSettingActivity_ViewBinding(DetectionPeopleSettingActivity target) {
        // Uses the window's decor view as the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetectionPeopleSettingActivity_ViewBinding(final DetectionPeopleSettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.detection_people_button, "field 'mDetectionBtn' and method 'OnClickDetectionPeople'");
        target.mDetectionBtn = Utils.castView(view, R.id.detection_people_button, "field 'mDetectionBtn'", Button.class);
        view2131558835 = view;
        // The debouncing listener ignores a click arriving immediately after another, so a quick
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickDetectionPeople();
            }
        });
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.detection_sensitivity_layout, "field 'mDetectionSensitivityLayout' and method 'OnClickDetectionSensitivity'");
        target.mDetectionSensitivityLayout = view;
        view2131558836 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickDetectionSensitivity();
            }
        });
        target.mDetectionSensitivityStateView = Utils.findRequiredViewAsType(source, R.id.detection_sensitivity_state, "field 'mDetectionSensitivityStateView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetectionPeopleSettingActivity target = this.target;
        // Clearing target first makes a second unbind fail loudly instead of touching released
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDetectionBtn = null;
        target.mTitleBar = null;
        target.mDetectionSensitivityLayout = null;
        target.mDetectionSensitivityStateView = null;

        // Listeners are removed so the views no longer hold handlers that reference the activity.
        view2131558835.setOnClickListener(null);
        view2131558835 = null;
        view2131558836.setOnClickListener(null);
        view2131558836 = null;
    }
}
