// Stand-in for the device cloud service: the paths of the detection area, the switches, the
// sensitivity, the whistle and the carrier network (SIM) settings.
package cloudstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Device fields kept: "motionDetectAreas": {channelNo: {width, height, data}}, "switchStatus":
 * {channelNo: {type: enable}}, "catEyeSensitivity", "whistle": {status, duration, volume},
 * "channelWhistles" (the list the app saved), "mobileNetworkEnable", "dataRoamingEnable", and in
 * "deviceStatus" the "pinInfo" {enable, leftunlock, status} and "apnInfo". "simPin" is the PIN of
 * the device's SIM card: a different code lowers pinInfo.leftunlock and answers PIN_CODE_ERROR.
 */
public class DetectionPaths {
    static final int PIN_CODE_ERROR = 120022;

    /** Stores the request's field under the same name in the device. */
    private static CloudServer.Handler setInt(final String field) {
        return new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                request.device().addProperty(field, request.intParam("enable"));
                return null;
            }
        };
    }

    static void register(CloudServer server) {
        server.path("/api/device/motionDetectArea", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject reply = new JsonObject();
                reply.add("motionDetectArea", CloudState.child(request.device(), "motionDetectAreas").get(request.param("channelNo")));
                return reply;
            }
        });
        server.path("/api/device/configMotionDetectArea", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject area = new JsonObject();
                area.addProperty("width", request.intParam("width"));
                area.addProperty("height", request.intParam("height"));
                area.addProperty("data", request.param("data"));
                CloudState.child(request.device(), "motionDetectAreas").add(request.param("channelNo"), area);
                return null;
            }
        });
        server.path("/api/device/switchStatus/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject switches = CloudState.child(request.device(), "switchStatus");
                CloudState.child(switches, request.param("channelNo")).addProperty(request.param("type"), request.intParam("enable"));
                return null;
            }
        });
        server.path("/api/cateye/sensitivity/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                request.device().addProperty("catEyeSensitivity", request.intParam("value"));
                return null;
            }
        });
        server.path("/api/device/whistle/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject whistle = CloudState.child(request.device(), "whistle");
                whistle.addProperty("deviceSerial", request.param("deviceSerial"));
                for (String field : new String[]{"status", "duration", "volume"}) {
                    whistle.addProperty(field, request.intParam(field));
                }
                JsonObject reply = new JsonObject();
                reply.add("whistle", whistle);
                return reply;
            }
        });
        server.path("/api/device/channelWhistle/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                request.device().add("channelWhistles", new JsonParser().parse(request.param("channelWhistles")));
                return null;
            }
        });
        server.path("/api/device/mobileNetwork/set", setInt("mobileNetworkEnable"));
        server.path("/api/device/dataRoaming/set", setInt("dataRoamingEnable"));
        server.path("/api/device/simPin/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject device = request.device();
                JsonObject pinInfo = CloudState.child(CloudState.child(device, "deviceStatus"), "pinInfo");
                JsonElement simPin = device.get("simPin");
                if (simPin == null || !simPin.getAsString().equals(request.param("code"))) {
                    int left = pinInfo.has("leftunlock") ? pinInfo.get("leftunlock").getAsInt() : 0;
                    pinInfo.addProperty("leftunlock", Math.max(0, left - 1));
                    throw new CloudServer.CloudError(PIN_CODE_ERROR, "wrong PIN");
                }
                pinInfo.addProperty("enable", request.intParam("enable"));
                return null;
            }
        });
        server.path("/api/device/apn/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject apnInfo = CloudState.child(CloudState.child(request.device(), "deviceStatus"), "apnInfo");
                for (String field : new String[]{"apn", "userName", "password"}) {
                    apnInfo.addProperty(field, request.params.get(field));
                }
                return null;
            }
        });
    }
}
