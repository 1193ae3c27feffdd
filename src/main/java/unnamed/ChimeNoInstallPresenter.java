/*
 * Presenter that saves a doorbell's chime type and duration through the device API, showing a
 * waiting dialog during the request. subscribeAsync from the base presenter runs the call. The
 * view then gets either onSaveSuccess with the saved duration or onOperationFailed, and the dialog
 * is dismissed in both cases.
 */
package unnamed;

import android.content.Context;

import com.videogo.add.R;
import com.videogo.add.device.doorbell.ChimeNoInstallContract;
import com.videogo.pre.http.api.CateyeApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import rx.Subscriber;

/**
 * 保存门铃的铃铛类型和响铃时长.
 */
public class ChimeNoInstallPresenter extends BasePresenter implements ChimeNoInstallContract.Presenter {
    private final Context mContext;
    private final ChimeNoInstallContract.View mView;

    public ChimeNoInstallPresenter(Context context, ChimeNoInstallContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void saveChimeSettings(String deviceId, int chimeType, final int chimeTime) {
        mView.showWaitingDialog(mContext.getString(R.string.waiting));
        subscribeAsync(RetrofitFactory.getRetrofit().create(CateyeApi.class).setChimeInfo(deviceId, chimeType, chimeTime), new Subscriber<BaseResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The error is only logged; the view is told of the failure without the exception.
                LogUtil.errorLog("ChimeNoInstallPresenter", "saveChimeSettings failed: " + e);
                mView.dismissWaitingDialog();
                mView.onOperationFailed();
            }

            @Override
            public void onNext(BaseResp resp) {
                mView.dismissWaitingDialog();
                mView.onSaveSuccess(chimeTime);
            }
        });
    }
}
