package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of a cloud service request; every request carries the session. A request class
 * adds its own fields in its constructor, or a caller adds them with put.
 */
public class BaseRequest {
    final Map<String, String> params = new LinkedHashMap<String, String>();

    public BaseRequest(PanoramicManager manager) {
        put("sessionId", manager.sessionId);
    }

    public BaseRequest put(String name, Object value) {
        if (value != null) {
            params.put(name, String.valueOf(value));
        }
        return this;
    }
}
