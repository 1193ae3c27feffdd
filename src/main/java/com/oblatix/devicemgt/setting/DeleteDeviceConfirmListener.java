/*
 * On click, logs a delete statistics event and reads two checkboxes: one passed to the constructor
 * and one looked up by id in the given view. It then starts the activity's DeleteDeviceTask with
 * both checked states, subscription first and record second. The activity is reached through the
 * parent runnable's click listener, so that chain must be set before any click.
 */
package com.oblatix.devicemgt.setting;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.oblatix.R;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;

class DeleteDeviceConfirmListener implements DialogInterface.OnClickListener {
    final DeleteDeviceDialogRunnable parent;
    final View view;
    final CheckBox deleteSubscriptionBox;

    DeleteDeviceConfirmListener(DeleteDeviceDialogRunnable parent, View view, CheckBox deleteSubscriptionBox) {
        this.parent = parent;
        this.view = view;
        this.deleteSubscriptionBox = deleteSubscriptionBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HikStat.onEvent(HikAction.DD_delete);
        // The view must contain R.id.delete_record; otherwise findViewById returns null and the
        // isChecked call below throws.
        CheckBox deleteRecordBox = (CheckBox)this.view.findViewById(R.id.delete_record);
        boolean deleteSubscription = this.deleteSubscriptionBox.isChecked();
        boolean deleteRecord = deleteRecordBox.isChecked();
        (this.parent.clickListener.activity.new DeleteDeviceTask()).execute(deleteSubscription, deleteRecord);
    }
}
