// Stand-in for the device cloud service: the days of a month on which a device's channel has
// cloud records, and (for the device search stand-in, stubs/devicestub) records on its own storage.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;

/**
 * Device fields read: "cloudFiles" and "localFiles", the device's records (see HistoryPaths). The
 * month field is yyyyMM.
 */
public class CalendarPaths {

    static void register(CloudServer server) {
        server.path("/api/cloud/files/days", days("cloudFiles"));
        server.path("/stub/device/records/days", days("localFiles"));
    }

    private static CloudServer.Handler days(final String key) {
        return new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject device = request.device();
                String month = request.param("month");
                int channelNo = request.intParam("channelNo");
                Set<Integer> days = new TreeSet<Integer>();
                Calendar start = Calendar.getInstance();
                for (JsonElement element : HistoryPaths.list(device, key)) {
                    JsonObject record = element.getAsJsonObject();
                    start.setTimeInMillis(HistoryPaths.millis(record.get("startTime").getAsString()));
                    if (record.get("channelNo").getAsInt() == channelNo
                            && String.format("%04d%02d", start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1).equals(month)) {
                        days.add(start.get(Calendar.DAY_OF_MONTH));
                    }
                }
                JsonArray list = new JsonArray();
                for (Integer day : days) {
                    list.add(day);
                }
                JsonObject reply = new JsonObject();
                reply.add("days", list);
                return reply;
            }
        };
    }
}
