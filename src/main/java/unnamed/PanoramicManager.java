package unnamed;

import com.google.gson.reflect.TypeToken;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;
import com.google.gson.Gson;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.restful.model.devicemgr.DeviceStatusAPNInfo;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;

import java.util.List;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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

    /** 该通道在 startTime 到 stopTime 之间的云存储文件, 按时间先后 */
    @SuppressWarnings("unchecked")
    public List<CloudFile> getCloudFiles(String deviceSerial, int channelNo, Calendar startTime, Calendar stopTime) throws VideoGoNetSDKException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return (List<CloudFile>) ApiRequester.execute(new BaseRequest(this).put("deviceSerial", deviceSerial).put("channelNo", channelNo)
                        .put("startTime", format.format(startTime.getTime())).put("stopTime", format.format(stopTime.getTime())),
                "/api/cloud/files", new BaseResponse("files", new TypeToken<List<CloudFile>>() {}.getType()));
    }

    /** 删除一个云存储文件 */
    public void deleteCloudFile(String deviceSerial, int channelNo, String fileId, int formatType) throws VideoGoNetSDKException {
        ApiRequester.execute(new BaseRequest(this).put("deviceSerial", deviceSerial).put("channelNo", channelNo)
                .put("fileId", fileId).put("formatType", formatType), "/api/cloud/files/delete", new BooleanResponse());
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

    /** The channel's motion detection area, decoded for the cached device's model; null when none was set. */
    public AlarmMotionDetectAreaInfo getMotionDetectArea(String deviceSerial, int channelNo) throws VideoGoNetSDKException {
        AlarmMotionDetectAreaInfo info = (AlarmMotionDetectAreaInfo) ApiRequester.execute(new BaseRequest(this).put("deviceSerial", deviceSerial)
                .put("channelNo", channelNo), "/api/device/motionDetectArea", new BaseResponse("motionDetectArea", AlarmMotionDetectAreaInfo.class));
        if (info != null) {
            DeviceInfoEx device = DeviceInfoManager.getInstance().getDeviceInfoEx(deviceSerial);
            info.decodeDataToArea(device == null ? DeviceModel.OTHER : device.getDeviceModel());
        }
        return info;
    }

    /** Turns one of the channel's switches (type, e.g. 200 human detection) on (1) or off (0). */
    public void setSwitchStatus(String deviceSerial, int channelNo, int enable, int type) throws VideoGoNetSDKException {
        ApiRequester.execute(new BaseRequest(this).put("deviceSerial", deviceSerial).put("channelNo", channelNo)
                .put("enable", enable).put("type", type), "/api/device/switchStatus/set", new BooleanResponse());
    }

    public void setCatEyeSensitivity(String deviceSerial, int value) throws VideoGoNetSDKException {
        ApiRequester.execute(new BaseRequest(this).put("deviceSerial", deviceSerial).put("value", value),
                "/api/cateye/sensitivity/set", new BooleanResponse());
    }

    /** Gives the whistle as the device now has it. */
    public DeviceWhistle setWhistleStatus(DeviceWhistle whistle) throws VideoGoNetSDKException {
        return (DeviceWhistle) ApiRequester.execute(new BaseRequest(this).put("deviceSerial", whistle.getDeviceSerial())
                .put("status", whistle.getStatus()).put("duration", whistle.getDuration()).put("volume", whistle.getVolume()),
                "/api/device/whistle/set", new BaseResponse("whistle", DeviceWhistle.class));
    }

    public void setChannelWhistle(String deviceSerial, List<ChannelWhistle> channelWhistles) throws VideoGoNetSDKException {
        ApiRequester.execute(new BaseRequest(this).put("deviceSerial", deviceSerial).put("channelWhistles", new Gson().toJson(channelWhistles)),
                "/api/device/channelWhistle/set", new BooleanResponse());
    }

    public void setMobileNetworkEnable(String deviceSerial, int enable) throws VideoGoNetSDKException {
        ApiRequester.execute(new BaseRequest(this).put("deviceSerial", deviceSerial).put("enable", enable),
                "/api/device/mobileNetwork/set", new BooleanResponse());
    }

    public void setDataRoamingEnable(String deviceSerial, int enable) throws VideoGoNetSDKException {
        ApiRequester.execute(new BaseRequest(this).put("deviceSerial", deviceSerial).put("enable", enable),
                "/api/device/dataRoaming/set", new BooleanResponse());
    }

    /** Turns the SIM PIN lock on or off with the PIN; a wrong PIN answers OperatorSettingPresenter.PIN_CODE_ERROR. */
    public void setSimPinLock(String deviceSerial, DeviceStatusPINInfo pinInfo) throws VideoGoNetSDKException {
        ApiRequester.execute(new BaseRequest(this).put("deviceSerial", deviceSerial).put("enable", pinInfo.getEnable())
                .put("code", pinInfo.getCode()), "/api/device/simPin/set", new BooleanResponse());
    }

    public void setApnInfo(String deviceSerial, DeviceStatusAPNInfo apnInfo) throws VideoGoNetSDKException {
        ApiRequester.execute(new BaseRequest(this).put("deviceSerial", deviceSerial).put("apn", apnInfo.getApn())
                .put("userName", apnInfo.getUserName()).put("password", apnInfo.getPassword()),
                "/api/device/apn/set", new BooleanResponse());
    }

    /** Deletes the device from the user's account, with its cloud subscription and its records when asked. */
    public void deleteDevice(String deviceSerial, boolean deleteSubscription, boolean deleteRecord) throws VideoGoNetSDKException {
        ApiRequester.execute(new BaseRequest(this).put("deviceSerial", deviceSerial).put("deleteSubscription", deleteSubscription)
                .put("deleteRecord", deleteRecord), "/api/device/delete", new BooleanResponse());
    }
}
