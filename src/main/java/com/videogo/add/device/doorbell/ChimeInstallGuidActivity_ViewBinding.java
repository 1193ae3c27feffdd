/*
 * Fills the activity's title bar and btn_has_installed fields from the source view. It also hangs
 * debouncing click listeners on install_device and btn_has_installed, and both pass the clicked
 * view to target.onViewClicked. The two clicked views are kept so that unbind() can detach their
 * listeners after nulling the fields.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.videogo.add.R;
import com.videogo.widget.TitleBar;

/**
 * Binds ChimeInstallGuidActivity's views and click handlers; unbind() reverses this.
 */
public class ChimeInstallGuidActivity_ViewBinding implements Unbinder {
    private ChimeInstallGuidActivity target;

    /**
     * Kept only so unbind can remove the listeners set on them.
     */
    private View installDeviceView;
    private View btnHasInstalledView;

    @UiThread
    public ChimeInstallGuidActivity_ViewBinding(ChimeInstallGuidActivity target) {
        // Searches the activity's whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChimeInstallGuidActivity_ViewBinding(final ChimeInstallGuidActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);

        View view = Utils.findRequiredView(source, R.id.install_device, "method 'onViewClicked'");
        installDeviceView = view;
        // Ignores further clicks until the main thread has run a posted re-enable, so a quick
        // double tap is handled once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_has_installed, "field 'btn_has_installed' and method 'onViewClicked'");
        // The view found once serves both as the field and as the click source.
        target.btn_has_installed = Utils.castView(view, R.id.btn_has_installed, "field 'btn_has_installed'", TextView.class);
        btnHasInstalledView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChimeInstallGuidActivity target = this.target;
        // Unbinding twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.btn_has_installed = null;

        // Removing the listeners drops the views' references to the target activity.
        installDeviceView.setOnClickListener(null);
        installDeviceView = null;
        btnHasInstalledView.setOnClickListener(null);
        btnHasInstalledView = null;
    }
}
