// Stand-in for the device cloud service: a device's recordings of a day (its cloud records, and for
// the device search stand-in, stubs/devicestub, the records on its own storage) and the deletion
// of a cloud record.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The one store of a device's recordings: the device's "cloudFiles" (cloud records: "fileId",
 * "channelNo", "startTime", "stopTime", "downLoadPath", "crypt", "keyChecksum", "formatType") and
 * "localFiles" (records on its memory card: "channelNo", "startTime", "stopTime", "crypt",
 * "keyChecksum"). A time is "yyyy-MM-dd HH:mm:ss" or milliseconds. Replies give times in
 * milliseconds, in time order, and a cloud record with its "deviceSerial".
 */
public class HistoryPaths {

    static void register(CloudServer server) {
        server.path("/api/cloud/files", records("cloudFiles"));
        server.path("/stub/device/records", records("localFiles"));
        server.path("/api/cloud/files/delete", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonArray files = list(request.device(), "cloudFiles");
                for (JsonElement file : files) {
                    if (file.getAsJsonObject().get("fileId").getAsString().equals(request.param("fileId"))) {
                        files.remove(file);
                        return null;
                    }
                }
                throw new CloudServer.CloudError(CloudState.PARAM_ERROR, "no cloud file " + request.param("fileId"));
            }
        });
    }

    private static CloudServer.Handler records(final String key) {
        return new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject device = request.device();
                int channelNo = request.intParam("channelNo");
                long start = millis(request.param("startTime"));
                long stop = millis(request.param("stopTime"));
                List<JsonObject> files = new ArrayList<JsonObject>();
                for (JsonElement element : list(device, key)) {
                    JsonObject file = reply(device, element.getAsJsonObject());
                    if (file.get("channelNo").getAsInt() == channelNo && file.get("stopTime").getAsLong() > start
                            && file.get("startTime").getAsLong() < stop) {
                        files.add(file);
                    }
                }
                Collections.sort(files, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(a.get("startTime").getAsLong(), b.get("startTime").getAsLong());
                    }
                });
                JsonArray array = new JsonArray();
                for (JsonObject file : files) {
                    array.add(file);
                }
                JsonObject reply = new JsonObject();
                reply.add("files", array);
                return reply;
            }
        };
    }

    static JsonArray list(JsonObject device, String key) {
        if (!device.has(key)) {
            device.add(key, new JsonArray());
        }
        return device.getAsJsonArray(key);
    }

    /** The record as a reply gives it: times in milliseconds, a cloud record with its device. */
    static JsonObject reply(JsonObject device, JsonObject record) throws CloudServer.CloudError {
        JsonObject file = record.deepCopy();
        file.addProperty("deviceSerial", device.get("deviceSerial").getAsString());
        file.addProperty("startTime", millis(record.get("startTime").getAsString()));
        if (record.has("stopTime")) {
            file.addProperty("stopTime", millis(record.get("stopTime").getAsString()));
        }
        return file;
    }

    static long millis(String time) throws CloudServer.CloudError {
        if (time.matches("\\d+")) {
            return Long.parseLong(time);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            throw new CloudServer.CloudError(CloudState.PARAM_ERROR, "bad time " + time);
        }
    }
}
