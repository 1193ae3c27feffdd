// Stand-in for the device cloud service: the path of the doorbell's call records.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Device field kept: "bellCallRecords", the records as seeded ({callingTime: "yyyy-MM-dd HH:mm:ss",
 * callStatus, ...}). A page is the newest pageSize of those before leastTime (all when it is
 * empty); msgStatus is not kept on records, so it filters nothing.
 */
public class CallRecordPaths {
    static void register(CloudServer server) {
        server.path("/api/device/bell/callRecords", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonArray all = request.device().getAsJsonArray("bellCallRecords");
                String leastTime = request.params.get("leastTime");
                List<JsonObject> records = new ArrayList<JsonObject>();
                for (JsonElement element : all == null ? new JsonArray() : all) {
                    String time = element.getAsJsonObject().get("callingTime").getAsString();
                    if (leastTime == null || leastTime.isEmpty() || time.compareTo(leastTime) < 0) {
                        records.add(element.getAsJsonObject());
                    }
                }
                Collections.sort(records, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return b.get("callingTime").getAsString().compareTo(a.get("callingTime").getAsString());
                    }
                });
                JsonArray data = new JsonArray();
                for (JsonObject record : records.subList(0, Math.min(records.size(), request.intParam("pageSize")))) {
                    data.add(record);
                }
                JsonObject reply = new JsonObject();
                reply.add("data", data);
                return reply;
            }
        });
    }
}
