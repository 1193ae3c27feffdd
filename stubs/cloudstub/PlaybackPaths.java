// Stand-in for the device cloud service: the paths of playback (cloud file details, stream tokens,
// stream tickets) and the stream server's device check that the stream client stand-in makes.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * State kept: "cloudFiles" (the cloud recordings, each with "fileId", "deviceSerial", "channelNo",
 * "startTime", "stopTime", "downLoadPath", "crypt", "keyChecksum"), a user's "tokens", a camera's
 * "ticket", a device's "status" (1 online).
 */
public class PlaybackPaths {

    static void register(CloudServer server) {
        server.path("/api/cloud/files/detail", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                List<String> ids = Arrays.asList(request.param("fileIds").split(","));
                JsonArray files = new JsonArray();
                for (JsonElement file : request.state.list("cloudFiles")) {
                    if (ids.contains(file.getAsJsonObject().get("fileId").getAsString())) {
                        files.add(file);
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("files", files);
                return reply;
            }
        });
        server.path("/api/user/token/get", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject user = request.state.user(request.params.get("sessionId"));
                JsonObject reply = new JsonObject();
                reply.add("tokens", user.has("tokens") ? user.get("tokens") : new JsonArray());
                return reply;
            }
        });
        server.path("/api/camera/ticket/get", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                request.device();
                JsonObject reply = new JsonObject();
                for (JsonElement element : request.state.list("cameras")) {
                    JsonObject camera = element.getAsJsonObject();
                    if (camera.get("deviceSerial").getAsString().equals(request.param("deviceSerial"))
                            && camera.get("channelNo").getAsInt() == request.intParam("channelNo") && camera.has("ticket")) {
                        JsonObject ticketInfo = new JsonObject();
                        ticketInfo.add("ticket", camera.get("ticket"));
                        reply.add("ticketInfo", ticketInfo);
                    }
                }
                return reply;
            }
        });
        server.path("/api/stream/start", new CloudServer.Handler() {
            @Override
            public JsonObject handle(CloudServer.Request request) throws CloudServer.CloudError {
                JsonObject device = request.device();
                JsonObject reply = new JsonObject();
                reply.add("status", device.get("status"));
                return reply;
            }
        });
    }
}
