/*
 * Stand-in for the consent SDK's entry point (not on Maven Central; an ad service is not rebuilt
 * here): the consent information, the consent form, and whether the app must offer ad settings
 * (privacy options), which it must once the user's consent is asked for.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdConfigProvider {
    private final AdConsentInfo consentInfo;

    private AdConfigProvider(Context context) {
        consentInfo = new AdConsentInfo(context);
    }

    public static AdConfigProvider getInstance(Context context) {
        return new AdConfigProvider(context);
    }

    public static AdConsentInfo getConsentInfo(Context context) {
        return getInstance(context).consentInfo;
    }

    public static void loadForm(Activity activity, AdConsentForm.LoadListener onLoaded, AdFormError.Listener onFailed) {
        AdConsentInfo info = getConsentInfo(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (info.isFormAvailable()) {
                onLoaded.onLoaded(new AdConsentForm(info));
            } else {
                onFailed.onFailure(new AdFormError("No consent form for this user"));
            }
        });
    }

    public boolean isAdSettingsEnabled() {
        return consentInfo.isFormAvailable();
    }
}
