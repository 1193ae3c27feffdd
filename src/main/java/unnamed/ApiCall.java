/*
 * Wraps a Retrofit call so it can be run synchronously any number of times or turned into Rx
 * emissions. execute clones the call each time, maps transport errors and non-2xx replies to a
 * network exception, and raises the server's result code as an exception when a BaseResp body
 * reports one other than 0. CallOnSubscribe runs execute on whichever thread subscribes, then
 * emits the body once and completes, or emits the error.
 */
package unnamed;

import com.videogo.exception.BaseException;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * A Retrofit request of the project's API interfaces. execute() runs it on the calling thread;
 * CallOnSubscribe runs it when an AsyncResult is subscribed.
 */
public class ApiCall<T> {
    private final Call<T> mCall;

    public ApiCall(Call<T> call) {
        mCall = call;
    }

    /** Runs the request (again, each call) and gives the reply bean. */
    public T execute() throws BaseException {
        Response<T> response;
        try {
            // Cloning lets the same ApiCall run again, since a Retrofit Call can be executed only
            // once.
            response = mCall.clone().execute();
        } catch (IOException e) {
            throw new VideoGoNetSDKException(VideoGoNetSDKException.NETWORK_EXCEPTION, e.getMessage());
        }
        if (!response.isSuccessful()) {
            throw new VideoGoNetSDKException(VideoGoNetSDKException.NETWORK_EXCEPTION, response.message());
        }
        T body = response.body();
        // Only bodies extending BaseResp are checked; a null body passes the check and is returned
        // as null.
        if (body instanceof BaseResp && ((BaseResp) body).resultCode != 0) {
            throw new VideoGoNetSDKException(((BaseResp) body).resultCode, ((BaseResp) body).resultDes);
        }
        return body;
    }

    public static class CallOnSubscribe<T> implements Observable.OnSubscribe<T> {
        private final ApiCall<T> mApiCall;

        public CallOnSubscribe(ApiCall<T> apiCall) {
            mApiCall = apiCall;
        }

        @Override
        public void call(Subscriber<? super T> subscriber) {
            T result;
            try {
                result = mApiCall.execute();
            } catch (BaseException e) {
                subscriber.onError(e);
                return;
            }
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
    }
}
