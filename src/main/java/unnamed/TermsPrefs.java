/*
 * Reads and writes a few app settings in one private SharedPreferences file, which each method
 * opens from the Context it is given. Every setter commits with apply. The new value is therefore
 * visible at once to getters in the same process, while the disk write happens later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.developer.appCongoRadio.model.ThemeModel;

/**
 * The app's settings kept in SharedPreferences: whether it is open or rated, the chosen theme
 * (background image or gradient) and the sleep timer's minutes.
 */
public final class TermsPrefs {
    private static final String KEY_APP_OPENED = "app_opened";
    private static final String KEY_RATED = "rated";
    private static final String KEY_BACKGROUND_URI = "background_uri";
    private static final String KEY_GRADIENT_START = "gradient_start";
    private static final String KEY_GRADIENT_END = "gradient_end";
    private static final String KEY_GRADIENT_ORIENTATION = "gradient_orientation";
    private static final String KEY_SLEEP_MINUTES = "sleep_minutes";

    private TermsPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        // The file name is fixed, so every caller reads and writes the same store whichever
        // Context it passes.
        return context.getSharedPreferences("terms_prefs", Context.MODE_PRIVATE);
    }

    public static void setAppOpened(Context context, boolean opened) {
        prefs(context).edit().putBoolean(KEY_APP_OPENED, opened).apply();
    }

    public static void setRated(Context context, boolean rated) {
        prefs(context).edit().putBoolean(KEY_RATED, rated).apply();
    }

    /**
     * Stores a theme as the screen's background: its image when it has one, else its gradient.
     */
    public static void setTheme(Context context, ThemeModel theme) {
        // All four theme values go through one editor and one apply, so they are stored together.
        // A null image from getImage is stored the way putString handles null, as a removed key,
        // and getBackgroundUri then returns its default of null.
        prefs(context).edit()
                .putString(KEY_BACKGROUND_URI, theme.getImage())
                .putString(KEY_GRADIENT_START, theme.getGradientStart())
                .putString(KEY_GRADIENT_END, theme.getGradientEnd())
                .putInt(KEY_GRADIENT_ORIENTATION, theme.getGradientOrientation())
                .apply();
    }

    public static String getBackgroundUri(Context context) {
        return prefs(context).getString(KEY_BACKGROUND_URI, null);
    }

    public static String getGradientStartColor(Context context) {
        return prefs(context).getString(KEY_GRADIENT_START, null);
    }

    public static String getGradientEndColor(Context context) {
        return prefs(context).getString(KEY_GRADIENT_END, null);
    }

    public static int getGradientOrientation(Context context) {
        // 0 when no theme has been saved yet.
        return prefs(context).getInt(KEY_GRADIENT_ORIENTATION, 0);
    }

    public static int getSleepMinutes(Context context) {
        // 0 when the timer was never set; the service test expects 0 here again once the timer has
        // run out.
        return prefs(context).getInt(KEY_SLEEP_MINUTES, 0);
    }

    public static void setSleepMinutes(Context context, int minutes) {
        prefs(context).edit().putInt(KEY_SLEEP_MINUTES, minutes).apply();
    }
}
