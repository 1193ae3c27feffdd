/*
 * Binds ChimeTypeSelectActivity's tip bar, tip text and title bar, plus three chime choices, each
 * a row and its checkbox. Both the row and the checkbox of every choice send taps to the same
 * onViewClicked(View), which gets the tapped view, so the activity tells the six targets apart by
 * view id. The introduction link goes to onIntroductionClicked() instead. Each view that gets a
 * listener is kept in a field of this binding so that unbind() can detach it; unbind() may run
 * only once.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;
import com.videogo.widget.TitleBar;

/**
 * Binds ChimeTypeSelectActivity's views and click handlers; unbind() reverses this.
 */
public class ChimeTypeSelectActivity_ViewBinding implements Unbinder {
    private ChimeTypeSelectActivity target;

    /**
     * One field per click target, including rows that have no activity field, because unbind()
     * needs every view that got a listener.
     */
    private View chimeMachineView;
    private View chimeMachineCkbView;
    private View chimeElectronicView;
    private View chimeElectronicCkbView;
    private View chimeNoinstallView;
    private View chimeNoinstallCkbView;
    private View chimeIntroductionView;

    @UiThread
    public ChimeTypeSelectActivity_ViewBinding(ChimeTypeSelectActivity target) {
        // Searches the whole decor view, so every id below must be present in the activity's
        // layout or construction throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChimeTypeSelectActivity_ViewBinding(final ChimeTypeSelectActivity target, View source) {
        this.target = target;

        target.mTopTipLly = Utils.findRequiredViewAsType(source, R.id.top_tip_lly, "field 'mTopTipLly'", LinearLayout.class);
        target.mTopTip = Utils.findRequiredViewAsType(source, R.id.top_tip, "field 'mTopTip'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);

        // The row itself is not stored on the activity; only its listener is wired, so the
        // activity sees it only as the clickedView argument.
        View view = Utils.findRequiredView(source, R.id.chime_machine, "method 'onViewClicked'");
        chimeMachineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passing the tapped view lets one handler serve all six choice targets; a tap on
                // the row and a tap on its checkbox arrive as different views.
                target.onViewClicked(clickedView);
            }
        });

        // The same local variable is reused for each lookup; the view is copied into its own field
        // before the next lookup overwrites the local.
        view = Utils.findRequiredView(source, R.id.chime_machine_ckb, "field 'mChimeMachineCkb' and method 'onViewClicked'");
        // The checkbox is a field as well as a click target, so the activity can set or read its
        // checked state.
        target.mChimeMachineCkb = Utils.castView(view, R.id.chime_machine_ckb, "field 'mChimeMachineCkb'", CheckBox.class);
        chimeMachineCkbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.chime_electronic, "method 'onViewClicked'");
        chimeElectronicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.chime_electronic_ckb, "field 'mChimeElectronicCkb' and method 'onViewClicked'");
        target.mChimeElectronicCkb = Utils.castView(view, R.id.chime_electronic_ckb, "field 'mChimeElectronicCkb'", CheckBox.class);
        chimeElectronicCkbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // The third choice follows the same row-plus-checkbox pattern as the first two.
        view = Utils.findRequiredView(source, R.id.chime_noinstall, "method 'onViewClicked'");
        chimeNoinstallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // Unlike the other two checkboxes, this field is named without the m prefix; the binding
        // uses the name exactly as the activity declares it.
        view = Utils.findRequiredView(source, R.id.chime_noinstall_ckb, "field 'chimeNoinstallCkb' and method 'onViewClicked'");
        target.chimeNoinstallCkb = Utils.castView(view, R.id.chime_noinstall_ckb, "field 'chimeNoinstallCkb'", CheckBox.class);
        chimeNoinstallCkbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // The introduction link calls a separate handler that takes no view, so it is not mixed
        // into the choice handling.
        view = Utils.findRequiredView(source, R.id.chime_introduction, "method 'onIntroductionClicked'");
        chimeIntroductionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onIntroductionClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChimeTypeSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind() throw at the check above rather than
        // act on views that were already released.
        this.target = null;

        // The activity's fields are nulled so its views are no longer reachable through it once
        // the binding is released.
        target.mTopTipLly = null;
        target.mTopTip = null;
        target.mTitleBar = null;
        target.mChimeMachineCkb = null;
        target.mChimeElectronicCkb = null;
        target.chimeNoinstallCkb = null;

        // Each of the seven listeners is removed before its reference is dropped, so later taps no
        // longer reach the activity.
        chimeMachineView.setOnClickListener(null);
        chimeMachineView = null;
        chimeMachineCkbView.setOnClickListener(null);
        chimeMachineCkbView = null;
        chimeElectronicView.setOnClickListener(null);
        chimeElectronicView = null;
        chimeElectronicCkbView.setOnClickListener(null);
        chimeElectronicCkbView = null;
        chimeNoinstallView.setOnClickListener(null);
        chimeNoinstallView = null;
        chimeNoinstallCkbView.setOnClickListener(null);
        chimeNoinstallCkbView = null;
        chimeIntroductionView.setOnClickListener(null);
        chimeIntroductionView = null;
    }
}
