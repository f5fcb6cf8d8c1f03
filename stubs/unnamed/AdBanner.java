/*
 * Stand-in for the app's ad delegate over the ads SDK (an ad service is not rebuilt here). There is
 * no ad network: a banner never loads, so its container is hidden, and an interstitial is a plain
 * dialog whose closing runs the caller's callback, as the closing of a real interstitial does.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

public class AdBanner {
    private final Activity activity;
    private Dialog interstitial;

    public AdBanner(Activity activity) {
        this.activity = activity;
    }

    public void loadBanner(ViewGroup container, boolean animate) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public void showInterstitial(AdCallback callback) {
        interstitial = new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage("Interstitial ad")
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> {
                    if (callback != null) {
                        callback.onComplete();
                    }
                })
                .show();
    }

    public void showInterstitial(boolean show, AdCallback callback) {
        if (show) {
            showInterstitial(callback);
        } else if (callback != null) {
            callback.onComplete();
        }
    }

    public void destroy() {
        if (interstitial != null) {
            interstitial.setOnDismissListener(null);
            interstitial.dismiss();
        }
    }
}
