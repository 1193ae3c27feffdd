package unnamed;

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

/**
 * The client's session with the cloud service (sessionId from the login, clientSession for the
 * stream client) and the service calls made on it, one method per request.
 */
public class PanoramicManager {
    private static final PanoramicManager sInstance = new PanoramicManager();

    public String sessionId;
    public String clientSession;

    public static PanoramicManager getInstance() {
        return sInstance;
    }

    /** The device's current status (battery and the other status parts). */
    public DeviceStatus getDeviceStatus(String deviceSerial) throws VideoGoNetSDKException {
        return (DeviceStatus) ApiRequester.execute(new BaseRequest(this).put("deviceSerial", deviceSerial),
                "/api/device/status", new BaseResponse("deviceStatus", DeviceStatus.class));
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

    /** Whether the service has a policy notice waiting for the user's acceptance. */
    public boolean isPolicyAccepted() throws VideoGoNetSDKException {
        return (Boolean) ApiRequester.execute(new BaseRequest(this), "/api/policy/get",
                new BaseResponse("policyToAccept", Boolean.class));
    }
}
