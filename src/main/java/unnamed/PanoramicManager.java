package unnamed;

import com.google.gson.reflect.TypeToken;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.model.devicemgr.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's session with the cloud service (sessionId from the login, clientSession for the
 * stream client) and the service calls made on it, one method per request.
 */
public class PanoramicManager {
    private static final PanoramicManager sInstance = new PanoramicManager();

    public String sessionId;
    public String clientSession;
    /** 取流令牌的缓存, 及上次获取失败的错误码 */
    private final List<String> mTokens = new ArrayList<String>();
    private int mErrorCode;

    public static PanoramicManager getInstance() {
        return sInstance;
    }

    /** The device's current status (battery and the other status parts). */
    public DeviceStatus getDeviceStatus(String deviceSerial) throws VideoGoNetSDKException {
        return (DeviceStatus) ApiRequester.execute(new BaseRequest(this).put("deviceSerial", deviceSerial),
                "/api/device/status", new BaseResponse("deviceStatus", DeviceStatus.class));
    }

    /** 云存储文件的详情(取流服务器地址等) */
    @SuppressWarnings("unchecked")
    public List<CloudFile> getCloudFileDetail(CloudDetailInfo info) throws VideoGoNetSDKException {
        return (List<CloudFile>) ApiRequester.execute(new BaseRequest(this).put("fileIds", info.getFileIds())
                .put("deviceSerial", info.getDeviceSerial()).put("channelNo", info.getChannelNo()),
                "/api/cloud/files/detail", new BaseResponse("files", new TypeToken<List<CloudFile>>() {}.getType()));
    }

    /**
     * 取流令牌: 缓存为空时向服务器获取. 获取失败时返回空列表, getErrorCode 给出错误码.
     */
    @SuppressWarnings("unchecked")
    public synchronized List<String> getTokens() {
        if (mTokens.isEmpty()) {
            try {
                List<String> tokens = (List<String>) ApiRequester.execute(new BaseRequest(this), "/api/user/token/get",
                        new BaseResponse("tokens", new TypeToken<List<String>>() {}.getType()));
                if (tokens != null) {
                    mTokens.addAll(tokens);
                }
                mErrorCode = 0;
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }
        }
        return new ArrayList<String>(mTokens);
    }

    /** 清空令牌缓存, 下次 getTokens 重新获取 */
    public synchronized void resetTokens() {
        mTokens.clear();
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /** Whether the service has a policy notice waiting for the user's acceptance. */
    public boolean isPolicyAccepted() throws VideoGoNetSDKException {
        return (Boolean) ApiRequester.execute(new BaseRequest(this), "/api/policy/get",
                new BaseResponse("policyToAccept", Boolean.class));
    }
}
