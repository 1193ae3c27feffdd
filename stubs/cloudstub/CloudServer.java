// Stand-in for the device cloud service (the service that keeps the user's devices and commands
// the cameras): a small HTTP server over in-memory state seeded from a JSON file. It answers each
// path that the app's client classes call from that state, and each write changes the state.
package cloudstub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Replies are {"resultCode": 0, ...} or {"resultCode": code, "resultDes": "..."}. Every path
 * needs the sessionId of a user in the state (else 99997). Paths are registered per area by the
 * classes beside this one (DataPaths, ...): each adds its own with {@link #path}.
 *
 * Run: java cloudstub.CloudServer PORT SEED.json
 */
public class CloudServer {
    public static final int SESSION_EXPIRED = 99997;
    public static final int NO_SUCH_PATH = 99999;

    /** One path: answers from and writes to the state; returns the reply's fields, or null. */
    public interface Handler {
        JsonObject handle(Request request) throws CloudError;
    }

    /** An error reply. */
    public static class CloudError extends Exception {
        final int code;

        public CloudError(int code, String des) {
            super(des);
            this.code = code;
        }
    }

    /** The request's fields (query and form), its raw body and the state. */
    public static class Request {
        public final Map<String, String> params = new HashMap<String, String>();
        public final CloudState state;
        public String body;

        Request(CloudState state) {
            this.state = state;
        }

        public String param(String name) throws CloudError {
            String value = params.get(name);
            if (value == null) {
                throw new CloudError(CloudState.PARAM_ERROR, "missing " + name);
            }
            return value;
        }

        public int intParam(String name) throws CloudError {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                throw new CloudError(CloudState.PARAM_ERROR, "bad " + name);
            }
        }

        /** The device that the deviceSerial field names. */
        public JsonObject device() throws CloudError {
            return state.device(param("deviceSerial"));
        }
    }

    private final Map<String, Handler> mPaths = new HashMap<String, Handler>();
    private final CloudState mState;
    private HttpServer mServer;

    public CloudServer(CloudState state) {
        mState = state;
        // One line per area.
        DataPaths.register(this);
        PlaybackPaths.register(this);
        CallRecordPaths.register(this);
        ChimePaths.register(this);
        WebPaths.register(this);
        CalendarPaths.register(this);
        SettingPaths.register(this);
        DetectionPaths.register(this);
        HistoryPaths.register(this);
    }

    public void path(String path, Handler handler) {
        mPaths.put(path, handler);
    }

    public CloudState state() {
        return mState;
    }

    /** Listens on the loopback address; port 0 takes a free port. */
    public CloudServer start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, answer(exchange));
            }
        });
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private JsonObject answer(HttpExchange exchange) throws IOException {
        Request request = new Request(mState);
        parseFields(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("form-urlencoded")) {
            parseFields(request.body, request.params);
        }
        String path = exchange.getRequestURI().getPath();
        JsonObject reply;
        try {
            Handler handler = mPaths.get(path);
            if (handler == null) {
                throw new CloudError(NO_SUCH_PATH, "no such path " + path);
            }
            synchronized (mState) {
                mState.user(request.params.get("sessionId"));
                reply = handler.handle(request);
            }
            if (reply == null) {
                reply = new JsonObject();
            }
            reply.addProperty("resultCode", 0);
        } catch (CloudError e) {
            reply = new JsonObject();
            reply.addProperty("resultCode", e.code);
            reply.addProperty("resultDes", e.getMessage());
        }
        System.out.println("cloudstub " + path + " " + request.params + " -> " + reply);
        return reply;
    }

    private static void reply(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void parseFields(String fields, Map<String, String> into) throws IOException {
        if (fields == null || fields.isEmpty()) {
            return;
        }
        for (String pair : fields.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: CloudServer PORT SEED.json");
            System.exit(2);
        }
        String seed = new String(Files.readAllBytes(new File(args[1]).toPath()), StandardCharsets.UTF_8);
        CloudServer server = new CloudServer(CloudState.fromJson(seed)).start(Integer.parseInt(args[0]));
        System.out.println("Stand-in cloud server on " + server.url());
    }
}
