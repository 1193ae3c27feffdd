// Stand-in for the device cloud service: the paths of the device settings screens (capability
// records, camera status and privacy, the associated device, video standard, doorbell no-disturb,
// auto sleep, the network, the whistle status and deleting a device).
package cloudstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * State kept: "capacities": [{model, version, capacityInfo}] (records of the service's catalogue,
 * seeded); on a device: "videoStandard", "callingNoDisturb", "autoSleep", "networkInfo",
 * "mobileNetworkEnable", "dataRoamingEnable"; on a camera ("cameras", by deviceSerial and
 * channelNo): "powerRemaining", "signal", "privacyStatus", "associatedDevice" (a device serial);
 * "deletedDevices": what each deletion asked for.
 */
public class SettingPaths {

    /** The camera that deviceSerial and channelNo name, on a device that exists. */
    static JsonObject camera(CloudServer.Request request) throws CloudServer.CloudError {
        request.device();
        String channelNo = request.param("channelNo");
        for (JsonElement element : request.state.list("cameras")) {
            JsonObject camera = element.getAsJsonObject();
            if (request.param("deviceSerial").equals(camera.get("deviceSerial").getAsString())
                    && channelNo.equals(camera.has("channelNo") ? camera.get("channelNo").getAsString() : "1")) {
                return camera;
            }
        }
        throw new CloudServer.CloudError(CloudState.PARAM_ERROR, "no camera " + channelNo);
    }

    static void register(CloudServer server) {
        server.path("/api/device/capacity", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                String model = request.param("model");
                String version = request.param("version");
                for (JsonElement element : request.state.list("capacities")) {
                    JsonObject capacity = element.getAsJsonObject();
                    if (model.equals(capacity.get("model").getAsString()) && version.equals(capacity.get("version").getAsString())) {
                        JsonObject reply = new JsonObject();
                        reply.add("capacityInfo", capacity.get("capacityInfo"));
                        return reply;
                    }
                }
                throw new CloudServer.CloudError(CloudState.PARAM_ERROR, "no capacity for " + model + " " + version);
            }
        });
        server.path("/api/device/videoStandard/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                request.device().addProperty("videoStandard", request.param("videoStandard"));
                return null;
            }
        });
        server.path("/api/camera/status", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject camera = camera(request);
                JsonObject reply = new JsonObject();
                for (String key : new String[]{"powerRemaining", "signal", "privacyStatus"}) {
                    if (camera.has(key)) {
                        reply.add(key, camera.get(key));
                    }
                }
                return reply;
            }
        });
        server.path("/api/camera/privacy/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                camera(request).addProperty("privacyStatus", request.intParam("enable"));
                return null;
            }
        });
        server.path("/api/camera/associated", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject camera = camera(request);
                JsonObject reply = new JsonObject();
                if (camera.has("associatedDevice")) {
                    JsonObject device = request.state.device(camera.get("associatedDevice").getAsString());
                    reply.add("deviceSerial", device.get("deviceSerial"));
                    reply.add("name", device.get("name"));
                    reply.add("status", device.get("status"));
                }
                return reply;
            }
        });
        server.path("/api/device/callingNoDisturb/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                request.device().addProperty("callingNoDisturb", request.intParam("optionType"));
                return null;
            }
        });
        server.path("/api/device/autoSleep/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                request.device().addProperty("autoSleep", request.intParam("enable"));
                return null;
            }
        });
        server.path("/api/device/managedInfo", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject device = request.device();
                JsonObject info = new JsonObject();
                for (String key : new String[]{"networkInfo", "mobileNetworkEnable", "dataRoamingEnable"}) {
                    if (device.has(key)) {
                        info.add(key, device.get(key));
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("managedDeviceInfo", info);
                return reply;
            }
        });
        server.path("/api/device/whistle/get", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject device = request.device();
                JsonObject reply = new JsonObject();
                reply.add("whistle", device.get("whistle"));
                reply.add("channelWhistles", device.get("channelWhistles"));
                return reply;
            }
        });
        server.path("/api/device/delete", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                request.state.list("devices").remove(request.device());
                JsonObject deleted = new JsonObject();
                for (String key : new String[]{"deviceSerial", "deleteSubscription", "deleteRecord"}) {
                    deleted.addProperty(key, request.param(key));
                }
                request.state.list("deletedDevices").add(deleted);
                return null;
            }
        });
    }
}
