/*
 * Stand-in for the consent SDK's consent form (not on Maven Central; an ad service is not rebuilt
 * here). It shows nothing: showing it records the user's consent, then reports the form dismissed.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class AdConsentForm {
    private final AdConsentInfo consentInfo;

    AdConsentForm(AdConsentInfo consentInfo) {
        this.consentInfo = consentInfo;
    }

    public interface LoadListener {
        void onLoaded(AdConsentForm form);
    }

    public interface DismissListener {
        void onDismissed(AdFormError error);
    }

    public void show(Activity activity, DismissListener onDismissed) {
        consentInfo.recordConsent();
        new Handler(Looper.getMainLooper()).post(() -> onDismissed.onDismissed(null));
    }
}
