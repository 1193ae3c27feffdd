// Stand-in for the device cloud service's data: the in-memory state of CloudServer.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cloudstub.CloudServer.CloudError;

/**
 * One JSON object: "users" (each with its "sessionId"), "devices" (each with its "deviceSerial"
 * and the fields the app lists for it; a device with a "fault" answers that error code to every
 * request about it), "cameras", and any key an area keeps its records under.
 */
public class CloudState {
    public static final int PARAM_ERROR = 10001;
    public static final int DEVICE_NOT_EXIST = 20002;

    private final JsonObject mRoot;

    public CloudState(JsonObject root) {
        mRoot = root;
    }

    public static CloudState fromJson(String json) {
        return new CloudState(new JsonParser().parse(json).getAsJsonObject());
    }

    public JsonObject root() {
        return mRoot;
    }

    /** The array under key, created when missing. */
    public synchronized JsonArray list(String key) {
        if (!mRoot.has(key)) {
            mRoot.add(key, new JsonArray());
        }
        return mRoot.getAsJsonArray(key);
    }

    /** The element of the array under key whose field equals value, or null. */
    public synchronized JsonObject find(String key, String field, String value) {
        for (JsonElement element : list(key)) {
            JsonElement own = element.getAsJsonObject().get(field);
            if (own != null && own.getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds the object to the array under key, replacing the element with its field's value. */
    public synchronized void put(String key, String field, JsonObject object) {
        JsonObject old = find(key, field, object.get(field).getAsString());
        if (old != null) {
            list(key).remove(old);
        }
        list(key).add(object);
    }

    public JsonObject user(String sessionId) throws CloudError {
        JsonObject user = sessionId == null ? null : find("users", "sessionId", sessionId);
        if (user == null) {
            throw new CloudError(CloudServer.SESSION_EXPIRED, "session expired");
        }
        return user;
    }

    public JsonObject device(String deviceSerial) throws CloudError {
        JsonObject device = find("devices", "deviceSerial", deviceSerial);
        if (device == null) {
            throw new CloudError(DEVICE_NOT_EXIST, "device " + deviceSerial + " does not exist");
        }
        if (device.has("fault")) {
            throw new CloudError(device.get("fault").getAsInt(), "device " + deviceSerial + " fault");
        }
        return device;
    }

    /** The object under key in parent, created when missing. */
    public static JsonObject child(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }
}
