// Stand-in for the device cloud service: the paths of the device status, the safe (guard) modes
// and the panoramic pictures.
package cloudstub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Device fields kept: "deviceStatus" (as set in the state), "safeModePlans" (the list the app
 * saved), "detectors": {detectorSerial: {mode: enable}}, "panoramic": {"progress"}, which each poll
 * advances by STEP.
 */
public class DataPaths {
    static final int STEP = 50;

    static void register(CloudServer server) {
        server.path("/api/device/status", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject reply = new JsonObject();
                reply.add("deviceStatus", request.device().get("deviceStatus"));
                return reply;
            }
        });
        server.path("/api/device/safeModePlan/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                request.device().add("safeModePlans", new JsonParser().parse(request.param("plans")));
                return null;
            }
        });
        server.path("/api/device/detector/safeMode/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject detectors = CloudState.child(request.device(), "detectors");
                CloudState.child(detectors, request.param("detectorSerial"))
                        .addProperty(request.param("safeMode"), request.intParam("enable"));
                return null;
            }
        });
        server.path("/api/panoramic/devices/pics/collect", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject panoramic = new JsonObject();
                panoramic.addProperty("progress", 0);
                request.device().add("panoramic", panoramic);
                return null;
            }
        });
        server.path("/api/panoramic/devices/pics", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject device = request.device();
                if (!device.has("panoramic")) {
                    throw new CloudServer.CloudError(CloudState.PARAM_ERROR, "no panoramic collection");
                }
                JsonObject panoramic = device.getAsJsonObject("panoramic");
                panoramic.addProperty("progress", Math.min(100, panoramic.get("progress").getAsInt() + STEP));
                JsonObject reply = new JsonObject();
                reply.add("panoramicInfo", panoramic);
                return reply;
            }
        });
    }
}
