/*
 * Stateless static helpers for network state, the default locale's text direction, hiding the soft
 * keyboard and mapping an angle to a gradient orientation.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * Connectivity, layout direction, keyboard and gradient helpers.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no service or no active network the answer is false, not an exception.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean isRtl() {
        // Reads the default locale rather than any view, so it ignores per-view layout direction
        // settings.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when either the service or the view is missing.
        if (manager != null && view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A gradient angle in degrees, in steps of 45 counter-clockwise from left-to-right, as a
     * GradientDrawable orientation. For example 90 runs bottom to top and 270 top to bottom.
     */
    public static GradientDrawable.Orientation getOrientation(int angle) {
        // Brings any int into 0..359 first: -90 gives ((-90 % 360) + 360) % 360 = 270, which is
        // TOP_BOTTOM. An angle that is not a multiple of 45, such as 400 (which becomes 40), falls
        // to LEFT_RIGHT, like 0.
        switch (((angle % 360) + 360) % 360) {
            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
