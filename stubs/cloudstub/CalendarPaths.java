// Stand-in for the device cloud service: the days of a month on which a device's channel has
// cloud records, and (for the device search stand-in, stubs/devicestub) records on its own storage.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.TreeSet;

/**
 * Device fields read: "cloudFiles" and "localFiles", lists of records
 * {"channelNo": 1, "startTime": "yyyy-MM-dd HH:mm:ss", ...}. The month field is yyyyMM.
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
                String prefix = month.substring(0, 4) + "-" + month.substring(4) + "-";
                int channelNo = request.intParam("channelNo");
                Set<Integer> days = new TreeSet<Integer>();
                for (JsonElement element : device.has(key) ? device.getAsJsonArray(key) : new JsonArray()) {
                    JsonObject record = element.getAsJsonObject();
                    String start = record.get("startTime").getAsString();
                    if (record.get("channelNo").getAsInt() == channelNo && start.startsWith(prefix)) {
                        days.add(Integer.parseInt(start.substring(8, 10)));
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
