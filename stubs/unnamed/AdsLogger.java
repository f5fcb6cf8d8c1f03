/*
 * Stand-in for the ads SDK's logger (play-services-ads is not on Maven Central): writes to logcat.
 */
package unnamed;

import android.util.Log;

public final class AdsLogger {
    private AdsLogger() {
    }

    public static void logError(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
