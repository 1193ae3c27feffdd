/*
 * Presenter that loads a doorbell's chime settings through the device API and passes the reply's
 * chimeInfo to the view, or tells the view that the load failed. Unlike saving, it shows no
 * waiting dialog while the request runs.
 */
package unnamed;

import android.content.Context;

import com.videogo.add.device.doorbell.ChimeTypeSelectContract;
import com.videogo.pre.http.api.CateyeApi;
import com.videogo.pre.http.bean.device.ChimeInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import rx.Subscriber;

/**
 * 读取门铃的铃铛设置.
 */
public class ChimeTypeSelectPresenter extends BasePresenter implements ChimeTypeSelectContract.Presenter {
    private final ChimeTypeSelectContract.View mView;

    public ChimeTypeSelectPresenter(Context context, ChimeTypeSelectContract.View view) {
        mView = view;
    }

    @Override
    public void loadChimeInfo(String deviceId) {
        subscribeAsync(RetrofitFactory.getRetrofit().create(CateyeApi.class).getChimeInfo(deviceId), new Subscriber<ChimeInfoResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.errorLog("ChimeTypeSelectPresenter", "loadChimeInfo failed: " + e);
                // The view gets no detail of the error; the cause only goes to the log.
                mView.onLoadFailed();
            }

            @Override
            public void onNext(ChimeInfoResp resp) {
                mView.onChimeInfoLoaded(resp.chimeInfo);
            }
        });
    }
}
