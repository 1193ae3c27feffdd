/*
 * Connects a speed-list row holder to its two views once the row is inflated, and clears them
 * again on unbind. The constructor must run before the holder's fields are used, and unbind may
 * run only once for each binding.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblatix.R;

/**
 * Binds one row of the speed list: the speed text and its check mark.
 */
public class HistorySpeedDialog$HistorySpeedAdapter$Holder_ViewBinding implements Unbinder {
    private HistorySpeedDialog.HistorySpeedAdapter.Holder target;

    @UiThread
    public HistorySpeedDialog$HistorySpeedAdapter$Holder_ViewBinding(HistorySpeedDialog.HistorySpeedAdapter.Holder target, View source) {
        this.target = target;

        // Each lookup throws if the row lacks the id or the view has another type, so a layout
        // change fails at bind time instead of later.
        target.speedTv = Utils.findRequiredViewAsType(source, R.id.history_speed_tv, "field 'speedTv'", TextView.class);
        target.speedSelectedImage = Utils.findRequiredViewAsType(source, R.id.history_speed_select, "field 'speedSelectedImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistorySpeedDialog.HistorySpeedAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.speedTv = null;
        target.speedSelectedImage = null;
    }
}
