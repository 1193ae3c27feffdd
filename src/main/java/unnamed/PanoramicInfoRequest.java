package unnamed;

/**
 * Asks for the progress of the device's panoramic picture collection.
 */
public class PanoramicInfoRequest extends BaseRequest {
    public PanoramicInfoRequest(PanoramicManager manager, String deviceSerial) {
        super(manager);
        put("deviceSerial", deviceSerial);
    }
}
