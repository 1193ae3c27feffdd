/*
 * Generates a panoramic image for one device and reports progress, success or failure to a
 * listener. doInBackground asks the server to start collecting pictures. If that returns true, it
 * polls the picture info every 5 seconds and publishes progress until a poll reports 100 or more,
 * then returns that info. A VideoGoNetSDKException ends the work and records errorCode and desc,
 * which onPostExecute passes to onPanoramicInfoFailure whenever the result is null.
 */
package com.oblatix.realplay;

import android.text.TextUtils;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.devicemgr.PanoramicInfo;
import com.videogo.restful.model.devicemgr.PanoramicInfoResp;

import unnamed.ApiRequester;
import unnamed.AppConfig;
import unnamed.PanoramicCollectRequest;
import unnamed.PanoramicInfoRequest;
import unnamed.PanoramicManager;

public class PanoramicInitTask extends HikAsyncTask<Void, Integer, PanoramicInfo> {
    private DeviceInfoEx mDeviceInfoEx;
    private int errorCode;
    private String desc;
    private OnPanoramicStatusListener onPanoramicStatusListener;


    public PanoramicInitTask(DeviceInfoEx deviceInfoEx, OnPanoramicStatusListener onPanoramicStatusListener) {
        this.mDeviceInfoEx = deviceInfoEx;
        this.onPanoramicStatusListener = onPanoramicStatusListener;
    }

    @Override
    protected PanoramicInfo doInBackground(Void... params) {
        try {
            PanoramicManager manager = PanoramicManager.getInstance();
            String  deviceSerial = mDeviceInfoEx.getDeviceSerial();
            // If this request yields false, nothing is polled and null is returned with errorCode
            // 0 and desc null.
            boolean collectStarted = (boolean) ApiRequester.execute(new PanoramicCollectRequest(manager, deviceSerial), "/api/panoramic/devices/pics/collect", new BooleanResponse());
            // poll the generation progress until it reaches 100
            while (collectStarted) {
                Thread.sleep(5 * 1000);
                PanoramicInfo panoramicInfo = (PanoramicInfo) ApiRequester.execute(new PanoramicInfoRequest(manager, deviceSerial), "/api/panoramic/devices/pics", new PanoramicInfoResp());
                // A null poll result is neither returned nor published; the loop just waits
                // another 5 seconds.
                if (panoramicInfo != null && panoramicInfo.getProgress() >= 100) {
                    return panoramicInfo;
                } else if (panoramicInfo != null) {
                    publishProgress(panoramicInfo.getProgress());
                }
            }
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
            errorCode = e.getErrorCode();
            // Falls back to a local failure string when the server gives no description, so the
            // failure callback always gets text on this path.
            desc = TextUtils.isEmpty(e.getResultDes()) ? AppConfig.getInstance().getContext().getString(R.string.panoriamic_generate_fail) : e.getResultDes();
        } catch (InterruptedException e) {
            // An interruption also ends in a null result, with errorCode and desc left at their
            // defaults.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(PanoramicInfo panoramicInfo) {
        super.onPostExecute(panoramicInfo);
        if (panoramicInfo == null) {
            if (onPanoramicStatusListener != null) {
                onPanoramicStatusListener.onPanoramicInfoFailure(desc, errorCode);
            }
        } else {
            if (onPanoramicStatusListener != null) {
                onPanoramicStatusListener.onPanoramicSuccess(panoramicInfo);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (onPanoramicStatusListener != null) {
            // Only the first value is read, since doInBackground publishes a single progress value
            // per call.
            onPanoramicStatusListener.onPanoramicInfoProgress(values[0]);
        }
    }

    interface OnPanoramicStatusListener {
        void onPanoramicInfoProgress(int progress);

        void onPanoramicInfoFailure(String errorDesc, int errorCode);

        void onPanoramicSuccess(PanoramicInfo panoramicInfo);
    }
}
