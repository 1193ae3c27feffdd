package unnamed;

/**
 * Records that the user accepted the privacy policy.
 */
public class PolicySetRequest extends BaseRequest {
    public PolicySetRequest(PanoramicManager manager) {
        super(manager);
    }
}
