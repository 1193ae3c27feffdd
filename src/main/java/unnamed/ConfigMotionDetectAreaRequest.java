package unnamed;

/**
 * Saves a channel's motion detection area: a grid of width x height cells and its encoded data.
 */
public class ConfigMotionDetectAreaRequest extends BaseRequest {
    public ConfigMotionDetectAreaRequest(PanoramicManager manager, String deviceSerial, int channelNo, int width, int height, String data) {
        super(manager);
        put("deviceSerial", deviceSerial).put("channelNo", channelNo).put("width", width).put("height", height).put("data", data);
    }
}
