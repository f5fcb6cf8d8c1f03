/*
 * Stand-in for the consent SDK's request parameters (not on Maven Central).
 */
package unnamed;

public final class AdRequestParams {
    final String appId;
    final AdDebugSettings debugSettings;

    private AdRequestParams(Builder builder) {
        appId = builder.appId;
        debugSettings = builder.debugSettings;
    }

    public static final class Builder {
        private String appId;
        private AdDebugSettings debugSettings;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebugSettings(AdDebugSettings debugSettings) {
            this.debugSettings = debugSettings;
            return this;
        }

        /**
         * The stand-in asks for consent the same way at any age.
         */
        public Builder setUnderAge(boolean underAge) {
            return this;
        }

        public AdRequestParams build() {
            return new AdRequestParams(this);
        }
    }
}
