package unnamed;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;
import com.videogo.restful.model.devicemgr.DeviceStatus;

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

    /** Whether the service has a policy notice waiting for the user's acceptance. */
    public boolean isPolicyAccepted() throws VideoGoNetSDKException {
        return (Boolean) ApiRequester.execute(new BaseRequest(this), "/api/policy/get",
                new BaseResponse("policyToAccept", Boolean.class));
    }
}
