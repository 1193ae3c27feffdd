// Stand-in for the NET SDK's record search on a device's own storage (its memory card): the days
// of a month on which a channel has records. The device's storage is what the stand-in cloud
// server keeps for the device under "localFiles"; the search reads it at the stand-in's own path
// /stub/device/records/days.
package devicestub;

import com.google.gson.reflect.TypeToken;
import com.videogo.exception.HCNetSDKException;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.Set;

import unnamed.ApiRequester;
import unnamed.BaseRequest;
import unnamed.PanoramicManager;

public class DeviceRecordSearch {

    /** month is 0-based; userId is the NET SDK login of the device. */
    @SuppressWarnings("unchecked")
    public static Set<Integer> searchMonthRecordDays(int userId, String deviceSerial, int channelNo, int year, int month) throws HCNetSDKException {
        try {
            return (Set<Integer>) ApiRequester.execute(new BaseRequest(PanoramicManager.getInstance()).put("deviceSerial", deviceSerial)
                            .put("channelNo", channelNo).put("month", String.format("%04d%02d", year, month + 1)),
                    "/stub/device/records/days", new BaseResponse("days", new TypeToken<Set<Integer>>() {}.getType()));
        } catch (VideoGoNetSDKException e) {
            throw new HCNetSDKException("record search of user " + userId + " failed: " + e.getMessage(), e.getErrorCode());
        }
    }
}
