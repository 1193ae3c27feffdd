/*
 * Dialog click handler that keeps a reference to its DeleteDeviceDialogRunnable but does nothing
 * when clicked.
 */
package com.oblatix.devicemgt.setting;

import android.content.DialogInterface;

class DeleteDeviceCancelListener implements DialogInterface.OnClickListener {
    final DeleteDeviceDialogRunnable parent;

    DeleteDeviceCancelListener(DeleteDeviceDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
