/*
 * Stand-in for the ads SDK's service locator (play-services-ads is not on Maven Central): its crash
 * reporter logs the exception with the place it came from.
 */
package unnamed;

import android.util.Log;

public final class AdServices {
    private static final AdServices INSTANCE = new AdServices();

    private AdServices() {
    }

    public static AdServices get() {
        return INSTANCE;
    }

    public void reportException(Throwable error, String where) {
        Log.w("Ads", "exception at " + where, error);
    }
}
