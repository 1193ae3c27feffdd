package unnamed;

/**
 * Asks the service to collect the device's panoramic pictures.
 */
public class PanoramicCollectRequest extends BaseRequest {
    public PanoramicCollectRequest(PanoramicManager manager, String deviceSerial) {
        super(manager);
        put("deviceSerial", deviceSerial);
    }
}
