/*
 * Answers which days of a month have recordings for one channel, either by a form request to the
 * cloud service or by a month search on the device after a NET SDK login. The cloud path parses
 * the reply's days field into a set. The device path always logs out in a finally block after the
 * search, even when the search throws.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

import devicestub.DeviceRecordSearch;

/**
 * 回放日历的数据: 某月中有录像的日期 (1..31), 云存储的来自服务器, 设备存储 (SD 卡) 的经 NET SDK 在设备上查找.
 */
public class CalendarDataManager {
    private static final CalendarDataManager sInstance = new CalendarDataManager();

    public static CalendarDataManager getInstance() {
        return sInstance;
    }

    /** 该通道在 date 所在月份有云存储录像的日期 */
    @SuppressWarnings("unchecked")
    public static Set<Integer> queryCloudRecordDays(String deviceSerial, int channelNo, Date date) throws VideoGoNetSDKException {
        // The month field is the year and two-digit month of date in yyyyMM form, formatted with
        // the default locale.
        return (Set<Integer>) ApiRequester.execute(new BaseRequest(PanoramicManager.getInstance()).put("deviceSerial", deviceSerial)
                        .put("channelNo", channelNo).put("month", new SimpleDateFormat("yyyyMM").format(date)),
                "/api/cloud/files/days", new BaseResponse("days", new TypeToken<Set<Integer>>() {}.getType()));
    }

    /** 该通道在 date 所在月份设备存储上有录像的日期; 设备不在线时 NET SDK 登录失败 */
    public static Set<Integer> queryLocalRecordDays(DeviceInfoEx deviceInfoEx, int channelNo, Date date) throws HCNetSDKException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Logs in with the shared instance as owner, the same object later passed to logoutNetSdk.
        int userId = deviceInfoEx.loginNetSdk(sInstance, false);
        try {
            // Calendar.MONTH is zero-based, so the third month of the year is passed as 2.
            return DeviceRecordSearch.searchMonthRecordDays(userId, deviceInfoEx.getDeviceSerial(),
                    deviceInfoEx.getNetSdkChannelNo(channelNo, false), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        } finally {
            deviceInfoEx.logoutNetSdk(sInstance);
        }
    }
}
