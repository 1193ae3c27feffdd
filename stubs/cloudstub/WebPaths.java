// Stand-in for the device cloud service: the paths of the web screens (the device's info, the
// user's policy notice).
package cloudstub;

import com.google.gson.JsonObject;

/**
 * User field kept: "policyToAccept" (true while a policy notice waits for the user's acceptance;
 * /api/policy/set records the acceptance).
 */
public class WebPaths {

    static void register(CloudServer server) {
        server.path("/api/device/info", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject reply = new JsonObject();
                reply.add("deviceInfo", request.device());
                return reply;
            }
        });
        server.path("/api/policy/get", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject user = request.state.user(request.params.get("sessionId"));
                JsonObject reply = new JsonObject();
                reply.addProperty("policyToAccept", user.has("policyToAccept") && user.get("policyToAccept").getAsBoolean());
                return reply;
            }
        });
        server.path("/api/policy/set", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                request.state.user(request.params.get("sessionId")).addProperty("policyToAccept", false);
                return null;
            }
        });
    }
}
