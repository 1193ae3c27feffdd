// Stand-in for the device cloud service: the paths of a doorbell's chime settings.
package cloudstub;

import com.google.gson.JsonObject;

/**
 * Device field kept: "chimeInfo": {"type", "duration"}, as the app last saved it (empty until then).
 */
public class ChimePaths {

    static void register(CloudServer server) {
        server.path("/api/device/chime/get", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject reply = new JsonObject();
                reply.add("chimeInfo", CloudState.child(request.device(), "chimeInfo"));
                return reply;
            }
        });
        server.path("/api/device/chime/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject chimeInfo = CloudState.child(request.device(), "chimeInfo");
                chimeInfo.addProperty("type", request.intParam("type"));
                chimeInfo.addProperty("duration", request.intParam("duration"));
                return null;
            }
        });
    }
}
