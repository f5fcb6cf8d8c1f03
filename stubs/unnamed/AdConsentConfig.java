/*
 * Stand-in for the ads configuration that the consent SDK is set up with (not on Maven Central): the
 * ad unit and the test device that debug settings apply to.
 */
package unnamed;

public final class AdConsentConfig {
    private final String testDeviceId;

    /**
     * The ad unit is the ads SDK's concern; consent only needs the test device.
     */
    public AdConsentConfig(String adUnitId, String testDeviceId) {
        this.testDeviceId = testDeviceId;
    }

    public String getTestDeviceId() {
        return testDeviceId;
    }
}
