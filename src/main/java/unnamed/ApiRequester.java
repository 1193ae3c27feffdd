package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.util.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one cloud service request: the request's fields are posted as a form to the server URL
 * plus path, and the response parser turns the reply into the result. Blocking: call it off the
 * main thread.
 */
public class ApiRequester {
    private static final String TAG = "ApiRequester";
    private static final OkHttpClient sClient = new OkHttpClient();

    public static Object execute(BaseRequest request, String path, BaseResponse response) throws VideoGoNetSDKException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        String url = AppConfig.getInstance().getServerUrl(false) + path;
        String reply;
        try {
            Response httpResponse = sClient.newCall(new Request.Builder().url(url).post(form.build()).build()).execute();
            try {
                reply = httpResponse.body().string();
            } finally {
                httpResponse.close();
            }
        } catch (IOException e) {
            LogUtil.infoLog(TAG, path + " failed: " + e);
            throw new VideoGoNetSDKException(VideoGoNetSDKException.NETWORK_EXCEPTION, null);
        }
        return response.parse(reply);
    }
}
