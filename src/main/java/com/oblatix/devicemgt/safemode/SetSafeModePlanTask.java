/*
 * Saves or deletes a device's safe-mode plan off the UI thread and reports the outcome.
 * onPreExecute shows a wait dialog the user cannot cancel, doInBackground sends the first argument
 * list with the device id to SafeModePlanApi, and onPostExecute closes the dialog and shows a
 * toast. The background step leaves any SDK error code in mErrorCode for onPostExecute to read on
 * the UI thread. When mOper is 3 the task uses delete wording; any other value uses save wording.
 */
package com.oblatix.devicemgt.safemode;

import android.app.Activity;
import android.content.Context;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.common.HikAsyncTask;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.List;

import unnamed.SafeModePlanApi;
import unnamed.WaitDialog;

public class SetSafeModePlanTask extends HikAsyncTask<List, Void, Boolean> {

    private Context mContext;
    private WaitDialog mWaitDialog;
    /**
     * Zero means no exception was caught. onPostExecute shows a failure message only when this is
     * nonzero.
     */
    private int mErrorCode = 0;
    private String mDeviceId;
    private int mOper = 1;

    public SetSafeModePlanTask(Context context, String deviceId, int oper) {
        this.mContext = context;
        this.mDeviceId = deviceId;
        this.mOper = oper;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mWaitDialog = new WaitDialog(mContext);
        // operation 3 is a delete
        if (mOper == 3) {
            mWaitDialog.setWaitText(mContext.getString(R.string.deleting));
        } else
            mWaitDialog.setWaitText(mContext.getString(R.string.saving));
        mWaitDialog.setCancelable(false);
        mWaitDialog.show();
    }


    @Override
    protected Boolean doInBackground(List... param) {
        try {
            // Only param[0] is sent, so any further lists passed to execute are ignored.
            SafeModePlanApi.getInstance().setSafeModePlan(mDeviceId, param[0]);
        } catch (VideoGoNetSDKException e) {
            mErrorCode = e.getErrorCode();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mWaitDialog.dismiss();
        if (result) {
            if (mOper == 3) {
                Utils.showToast(mContext, R.string.iamges_detail_delete_file_seccess);
            } else
                Utils.showToast(mContext, R.string.account_head_upload_success);
        }
        // Failure messages depend only on mErrorCode, not on result. If the code stays 0, no
        // failure toast appears.
        if (mErrorCode != 0) {
            switch (mErrorCode) {
                case 99997:
                    // The session handler takes an Activity, so with any other kind of Context
                    // this error shows nothing.
                    if (mContext instanceof Activity) {
                        ActivityUtils.handleSessionException(((Activity) mContext));
                    }
                    break;
                case 106002:
                    ActivityUtils.handleHardwareError(mContext, null);
                    break;
                // A network failure gets its own delete or save message, and every other code
                // falls to the generic one below.
                case VideoGoNetSDKException.NETWORK_EXCEPTION:
                    if (mOper == 3) {
                        Utils.showToast(mContext, R.string.alarm_message_del_fail_network_exception);
                    }else{
                        Utils.showToast(mContext,R.string.save_fail_networkexception);
                    }
                    break;
                default:
                    if (mOper == 3) {
                        Utils.showToast(mContext, R.string.alarm_message_del_fail_txt);
                    }else{
                        Utils.showToast(mContext,R.string.save_fail);
                    }
                    break;
            }
        }
    }

}
