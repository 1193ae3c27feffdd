package com.oblatix.devicemgt.setting;

import android.content.DialogInterface;

/**
 * Cancel starts no task and deletes nothing.
 */
class DeleteDeviceCancelListener implements DialogInterface.OnClickListener {
    final DeviceSettingActivity$3$1 parent;

    DeleteDeviceCancelListener(DeviceSettingActivity$3$1 parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
