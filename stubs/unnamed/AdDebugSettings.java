/*
 * Stand-in for the consent SDK's debug settings (not on Maven Central): a debug geography that
 * applies to the listed test devices.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder keeps the geography it is given (0 when never set) and only non-empty test device ids;
 * its context goes unused.
 */
public final class AdDebugSettings {
    public static final int GEOGRAPHY_EEA = 1;

    final int geography;
    final List<String> testDeviceIds;

    private AdDebugSettings(int geography, List<String> testDeviceIds) {
        this.geography = geography;
        this.testDeviceIds = testDeviceIds;
    }

    public static final class Builder {
        private int geography;
        private final List<String> testDeviceIds = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder setGeography(int geography) {
            this.geography = geography;
            return this;
        }

        public Builder addTestDeviceId(String id) {
            if (!TextUtils.isEmpty(id)) {
                testDeviceIds.add(id);
            }
            return this;
        }

        public AdDebugSettings build() {
            return new AdDebugSettings(geography, testDeviceIds);
        }
    }
}
