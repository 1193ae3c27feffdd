// Stand-in for the NET SDK's record search on a device's own storage (its memory card): the days
// of a month on which a channel has records, and the record files of a time range. The device's
// storage is what the stand-in cloud server keeps for the device under "localFiles"; the search
// reads it at the stand-in's own paths /stub/device/records/days and /stub/device/records.
package devicestub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.videogo.exception.HCNetSDKException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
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

    /** The channel's record files that overlap start to stop, in time order. */
    @SuppressWarnings("unchecked")
    public static List<RemoteFileInfo> searchRecordFiles(int userId, String deviceSerial, int channelNo, Calendar start, Calendar stop) throws HCNetSDKException {
        List<JsonObject> records;
        try {
            records = (List<JsonObject>) ApiRequester.execute(new BaseRequest(PanoramicManager.getInstance()).put("deviceSerial", deviceSerial)
                            .put("channelNo", channelNo).put("startTime", start.getTimeInMillis()).put("stopTime", stop.getTimeInMillis()),
                    "/stub/device/records", new BaseResponse("files", new TypeToken<List<JsonObject>>() {}.getType()));
        } catch (VideoGoNetSDKException e) {
            throw new HCNetSDKException("record search of user " + userId + " failed: " + e.getMessage(), e.getErrorCode());
        }
        List<RemoteFileInfo> files = new ArrayList<RemoteFileInfo>();
        for (JsonObject record : records) {
            RemoteFileInfo file = new RemoteFileInfo();
            file.startTime = Calendar.getInstance();
            file.startTime.setTimeInMillis(record.get("startTime").getAsLong());
            file.stopTime = Calendar.getInstance();
            file.stopTime.setTimeInMillis(record.get("stopTime").getAsLong());
            file.crypt = record.has("crypt") ? record.get("crypt").getAsInt() : 0;
            JsonElement checksum = record.get("keyChecksum");
            file.keyChecksum = checksum == null ? null : checksum.getAsString();
            files.add(file);
        }
        return files;
    }
}
