/*
 * Wires a HistorySpeedDialog to its views: it stores the speed ListView in the dialog's field and
 * routes debounced clicks on the cancel view to the dialog's onClick. unbind may run once and
 * undoes both.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.oblatix.R;

public class HistorySpeedDialog_ViewBinding implements Unbinder {
    private HistorySpeedDialog target;

    private View cancelClickView;

    /**
     * Searches the dialog window's decor view, so the ids are found only once setContentView has
     * run.
     */
    @UiThread
    public HistorySpeedDialog_ViewBinding(HistorySpeedDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HistorySpeedDialog_ViewBinding(final HistorySpeedDialog target, View source) {
        this.target = target;

        target.historySpeedList = Utils.findRequiredViewAsType(source, R.id.history_speed_list, "field 'historySpeedList'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.history_speed_cancel, "method 'onClick'");
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HistorySpeedDialog target = this.target;
        // A second call throws here instead of failing on the already nulled cancel view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.historySpeedList = null;

        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
