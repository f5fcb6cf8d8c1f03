/*
 * Gives each radio screen a shared setup order and a few helpers. In onCreate the screen's binding
 * becomes the content view, the app data and delegate are built, the subclass builds its views,
 * and a connectivity listener starts calling onConnectionLost or onConnectionRestored. Ads are set
 * up last, with setupContent as the callback. Player commands, including the sleep timer, go to
 * RadioPlayerService as package-prefixed actions. The sleep minutes are saved in TermsPrefs first,
 * because the service reads them from there.
 */
package com.developer.appCongoRadio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.viewbinding.ViewBinding;

import com.developer.appCongoRadio.model.RadioModel;
import com.developer.appCongoRadio.ypylibs.activity.YPYFragmentActivity;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Locale;

import unnamed.AdBanner;
import unnamed.AdManager;
import unnamed.AppDataManager;
import unnamed.AppStore;
import unnamed.IntentUtils;
import unnamed.TermsPrefs;

/**
 * Base of the radio screens: it shows the screen's binding, loads the app's data, sets up ads and
 * consent, follows connectivity, and talks to the player service.
 */
public abstract class XRadioFragmentActivity<B extends ViewBinding> extends YPYFragmentActivity {
    private static final String PREMIUM_PRODUCT_ID = "premium";
    /**
     * The dialog lists these in order, and the tapped position indexes this array, so position 4
     * stores 30 minutes. Index 0 is shown as "off"; it stores 0, and the service then reports 0 at
     * once.
     */
    private static final int[] SLEEP_MINUTES = {0, 5, 10, 15, 30, 45, 60, 90, 120};

    /**
     * Set in onCreate by createBinding before setContentView, so subclasses can use it from
     * setupViews on.
     */
    protected B binding;
    public AppDataManager appData;
    /**
     * Kept for subclass setup; it is null on a fresh start.
     */
    protected Bundle savedState;
    /**
     * Stays false until setupContent runs, so onResume skips onResumeRefresh before the first
     * content setup.
     */
    private boolean contentReady;

    /**
     * Called once in onCreate; it must not return null, because getRoot() is called on the result
     * right away.
     */
    protected abstract B createBinding();

    /**
     * Runs after appData and the delegate exist and before ads load; the themes tab calls it again
     * after a theme is picked.
     */
    protected abstract void setupViews();

    /**
     * Runs once ads and consent are settled.
     */
    public void setupContent() {
        // Subclasses that override this should call super, or later resumes never refresh.
        contentReady = true;
    }

    public void onResumeRefresh() {
    }

    public void onConnectionLost() {
    }

    public void onConnectionRestored() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        binding = createBinding();
        setContentView(binding.getRoot());
        initFragments();
        restoreFragmentTags(savedInstanceState);
        appData = new AppDataManager(this);
        initDelegate();
        applyRtlLayout();
        setupViews();
        // The listener passes a single flag, and each change goes to one of the two hooks above.
        registerConnectivityListener(connected -> {
            if (connected) {
                onConnectionRestored();
            } else {
                onConnectionLost();
            }
        });
        // Configured with the app id before load; load gets a main-looper Handler and setupContent
        // as the callback it finishes with.
        AdManager.getInstance().configure(getString(R.string.admob_app_id), null);
        AdManager.getInstance().load(this, new Handler(Looper.getMainLooper()), this::setupContent);
    }

    @Override
    public AdBanner createDelegate() {
        return new AdBanner(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes before setupContent, which does the first refresh itself.
        if (contentReady) {
            onResumeRefresh();
        }
    }

    public boolean isPremiumUser() {
        // Premium means the "premium" product is recorded as bought in AppStore.
        return AppStore.isPurchased(this, PREMIUM_PRODUCT_ID);
    }

    /**
     * Sends an action such as ".action.ACTION_PLAY" to the player service.
     */
    public void sendPlayerAction(String action) {
        // The package name is put in front of the action, and the service cuts that many
        // characters off again, so callers pass only the dotted part. For example,
        // ".action.ACTION_NEXT" is sent as the package name plus ".action.ACTION_NEXT".
        startService(new Intent(this, RadioPlayerService.class).setAction(getPackageName() + action));
    }

    public void showSleepTimerDialog() {
        String[] items = new String[SLEEP_MINUTES.length];
        for (int i = 0; i < items.length; i++) {
            // Labels follow SLEEP_MINUTES one to one, so a list position maps straight back to
            // minutes.
            items[i] = i == 0 ? getString(R.string.title_off) : getString(R.string.format_minutes, SLEEP_MINUTES[i]);
        }
        createDialogBuilder(R.string.title_sleep_mode, 0, 0).items((CharSequence[]) items)
                .itemsCallback((dialog, view, position, text) -> {
                    TermsPrefs.setSleepMinutes(this, SLEEP_MINUTES[position]);
                    // The preference must be written before the action is sent, because the
                    // service reads the minutes from TermsPrefs when the action arrives.
                    sendPlayerAction(".action.ACTION_UPDATE_SLEEP_MODE");
                }).show();
    }

    public void resetSleepTimer() {
        // Saving 0 makes the service's next tick report 0 without stopping playback, since it
        // stops only when the stored minutes are above zero.
        TermsPrefs.setSleepMinutes(this, 0);
        sendPlayerAction(".action.ACTION_UPDATE_SLEEP_MODE");
    }

    /**
     * Asks Google Play for its in-app review; Play decides whether to show it.
     */
    public void requestReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // The review flow is launched only when the request succeeded; a failed request is
                // dropped without any message.
                manager.launchReviewFlow(this, task.getResult());
            }
        });
    }

    public void openLink(String title, String url) {
        IntentUtils.openUrl(this, url);
    }

    public void shareModel(RadioModel radio) {
        String link = String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName());
        // With no station, the app's name is shared instead.
        String name = radio != null ? radio.getName() : getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.info_share_app, name, link));
        startActivity(Intent.createChooser(intent, getString(R.string.title_menu_share)));
    }

    /**
     * "mm:ss", or "h:mm:ss" from an hour up.
     */
    public String formatDuration(long millis) {
        // Integer division drops the milliseconds. For example, 3725000 ms is 3725 s, which gives
        // "1:02:05", and 65000 ms gives "01:05".
        long seconds = millis / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Keeps a favourite added or removed from a list of the given type.
     */
    public void notifyFavoriteChanged(int type, long id, boolean added) {
        // Only the stored favourite state changes here; redrawing any list is left to the caller
        // or to an override.
        appData.setFavorite(id, added);
    }
}
