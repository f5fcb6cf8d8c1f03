/*
 * Runs a consent check before ads and calls the caller's AdCallback.onComplete when it finishes.
 * configure must set the ad unit config first. load then starts a consent-info update and either
 * completes at once or waits. The wait ends in one of three ways: onLoaded, which shows a form
 * through showIfReady, loadForm, onFormLoaded and showForm; onFailed; or a 10 000 ms timeout
 * posted on the caller's Handler. The skipAds and showAfterLoad flags are shared by these paths so
 * that a late path does not complete the action a second time.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.developer.appCongoRadio.R;

public class AdManager {
    private static AdManager instance;
    private AdConsentInfo consentInfo;
    private AdConsentConfig config;
    /**
     * Set when load completes the action right away because ads may already be requested. While
     * true, onLoaded and onFailed neither show a form nor call the action.
     */
    private boolean skipAds;
    /**
     * Set by onLoaded once a form is going to be shown, so a timeout that fires afterwards leaves
     * the action to the form's dismissal.
     */
    private boolean showAfterLoad;

    private AdManager() {}

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Only the first call with a non-empty unit id takes effect. Later calls are ignored until
     * reset clears config.
     */
    public void configure(String adUnitId, String debugAdUnitId) {
        if (config == null && !TextUtils.isEmpty(adUnitId)) {
            config = new AdConsentConfig(adUnitId, debugAdUnitId);
        }
    }

    private void onLoaded(Handler handler, Activity activity, AdCallback action) {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        // The skipAds check also stops a form from appearing after the action has already been
        // completed.
        if (!skipAds && consentInfo != null && consentInfo.isFormAvailable()) {
            this.showAfterLoad = true;
            showIfReady(activity, action);
        } else {
            if (action != null && !skipAds) action.onComplete();
        }
    }

    private void onFailed(Handler handler, AdCallback action, AdFormError error) {
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        if (action != null && !skipAds)
            action.onComplete();
    }

    /**
     * When no form is available this returns without ever calling action. Otherwise the action
     * completes when the form is dismissed or fails to load.
     */
    public void showIfReady(Activity activity, AdCallback action) {
        if (consentInfo != null && consentInfo.isFormAvailable()) {
            AdConfigProvider.loadForm(activity, form -> onFormLoaded(activity, action, form), error -> notifyFailed(action, error));
        }
    }

    private void onTimeout(Handler handler, AdCallback action) {
        if (!showAfterLoad) {
            handler.removeCallbacksAndMessages(null);
            // A late load or failure callback must not complete the action again.
            skipAds = true;
            if (action != null) action.onComplete();
        }
    }

    private void onFormLoaded(Activity activity, AdCallback action, AdConsentForm form) {
        showForm(activity, form, action);
    }

    private static void notifyDismissed(AdCallback action, AdFormError error) {
        if (action != null) action.onComplete();
    }

    private static void notifyFailed(AdCallback action, AdFormError error) {
        if (action != null) action.onComplete();
    }

    private void showForm(Activity activity, AdConsentForm form, AdCallback action) {
        try {
            if (form != null && consentInfo != null) {
                form.show(activity, error -> notifyDismissed(action, error));
            } else if (action != null) action.onComplete();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (action != null) action.onComplete();
        }
    }

    /**
     * Drops the singleton, so the next getInstance builds a new manager that needs configure again
     * before load can do anything.
     */
    public void reset() {
        this.skipAds = false;
        this.config = null;
        instance = null;
    }

    public void load(Activity activity, Handler handler, AdCallback action) {
        try {
            // Offline or not configured: the action completes at once and no consent request is
            // made.
            if (!NetworkUtils.isOnline(activity) || config == null) {
                showAfterLoad = false;
                if (action != null) action.onComplete();
                return;
            }
            showAfterLoad = false;
            skipAds = false;

            AdDebugSettings debugSettings = new AdDebugSettings.Builder(activity)
                    .setGeography(1)
                    .addTestDeviceId(config.getTestDeviceId())
                    .build();
            AdRequestParams requestParams = new AdRequestParams.Builder()
                    .setAppId(activity.getString(R.string.admob_app_id))
                    .setDebugSettings(debugSettings)
                    .setUnderAge(false)
                    .build();

            consentInfo = AdConfigProvider.getConsentInfo(activity);
            consentInfo.requestUpdate(activity, requestParams, () -> onLoaded(handler, activity, action), error -> onFailed(handler, action, error));

            // Checked right after starting the update request. If ads may already be requested,
            // the action completes now, and skipAds mutes the request's later callbacks.
            if (consentInfo != null && consentInfo.canRequestAds()) {
                skipAds = true;
                if (action != null) action.onComplete();
                return;
            }

            if (handler != null) {
                // With a null handler no timeout is posted, so completion depends only on the
                // request's callbacks.
                handler.postDelayed(() -> onTimeout(handler, action), 10_000);
            }

        } catch (Exception ex) {
            // An exception here is only printed; the action is not called on this path.
            ex.printStackTrace();
        }
    }
}
