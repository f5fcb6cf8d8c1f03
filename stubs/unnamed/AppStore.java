/*
 * Stand-in for the app store's billing client (billing is not rebuilt here). It answers from the
 * purchases the store has recorded on this device; nothing in this build buys anything, so it
 * records none and every product reads as unpaid.
 */
package unnamed;

import android.content.Context;

public final class AppStore {
    private AppStore() {
    }

    public static boolean isPurchased(Context context, String productId) {
        return context.getSharedPreferences("app_store_purchases", Context.MODE_PRIVATE).getBoolean(productId, false);
    }
}
