/*
 * Tell whether the running Android is at least API level 23 (hasMarshmallow) or API level 21
 * (hasLollipop).
 */
package unnamed;

import android.os.Build;

/**
 * Platform version checks.
 */
public final class ConnectivityUtils {
    private ConnectivityUtils() {
    }

    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
