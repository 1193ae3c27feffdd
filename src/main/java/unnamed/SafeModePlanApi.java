package unnamed;

import com.google.gson.Gson;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;

import java.util.List;

/**
 * The cloud service calls of the safe (guard) mode settings.
 */
public class SafeModePlanApi {
    private static final SafeModePlanApi sInstance = new SafeModePlanApi();

    public static SafeModePlanApi getInstance() {
        return sInstance;
    }

    /** Replaces the device's safe mode plans with the list (sent as JSON). */
    public void setSafeModePlan(String deviceSerial, List plans) throws VideoGoNetSDKException {
        ApiRequester.execute(new BaseRequest(PanoramicManager.getInstance()).put("deviceSerial", deviceSerial)
                .put("plans", new Gson().toJson(plans)), "/api/device/safeModePlan/set", new BooleanResponse());
    }

    /** Turns one guard mode of a detector on (enable 1) or off (0): 0 home, 1 outdoor, 2 sleep. */
    public void setDetectorSafeMode(String deviceSerial, String detectorSerial, int safeMode, int enable) throws VideoGoNetSDKException {
        ApiRequester.execute(new BaseRequest(PanoramicManager.getInstance()).put("deviceSerial", deviceSerial)
                .put("detectorSerial", detectorSerial).put("safeMode", safeMode).put("enable", enable),
                "/api/device/detector/safeMode/set", new BooleanResponse());
    }
}
