package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measurements.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * The screen's width and height in pixels.
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
