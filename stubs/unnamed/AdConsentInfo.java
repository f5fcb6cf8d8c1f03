/*
 * Stand-in for the consent SDK's consent information (the user messaging platform is not on Maven
 * Central, and an ad service is not rebuilt here). It keeps the consent status on the device and
 * answers an update asynchronously, as the SDK does after asking its server: consent is required
 * when the debug geography of a test device says EEA, and not required elsewhere.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class AdConsentInfo {
    static final int UNKNOWN = 0;
    static final int REQUIRED = 1;
    static final int NOT_REQUIRED = 2;
    static final int OBTAINED = 3;

    /**
     * How long an update takes to answer, as the SDK's round trip to its server would.
     */
    public static long responseDelayMs = 100;

    private final SharedPreferences prefs;

    AdConsentInfo(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("ad_consent_stand_in", Context.MODE_PRIVATE);
    }

    public interface UpdateListener {
        void onUpdated();
    }

    public void requestUpdate(Activity activity, AdRequestParams params, UpdateListener onUpdated,
            AdFormError.Listener onError) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (TextUtils.isEmpty(params.appId)) {
                onError.onFailure(new AdFormError("No app id: consent can not be requested"));
                return;
            }
            AdDebugSettings debug = params.debugSettings;
            boolean eea = debug != null && !debug.testDeviceIds.isEmpty()
                    && debug.geography == AdDebugSettings.GEOGRAPHY_EEA;
            int status = !eea ? NOT_REQUIRED : getStatus() == OBTAINED ? OBTAINED : REQUIRED;
            prefs.edit().putInt("status", status).putBoolean("eea", eea).apply();
            onUpdated.onUpdated();
        }, responseDelayMs);
    }

    public boolean canRequestAds() {
        int status = getStatus();
        return status == NOT_REQUIRED || status == OBTAINED;
    }

    /**
     * A form exists for users whose consent is asked for, once their status is known.
     */
    public boolean isFormAvailable() {
        return prefs.getBoolean("eea", false) && getStatus() != UNKNOWN;
    }

    void recordConsent() {
        prefs.edit().putInt("status", OBTAINED).apply();
    }

    private int getStatus() {
        return prefs.getInt("status", UNKNOWN);
    }
}
