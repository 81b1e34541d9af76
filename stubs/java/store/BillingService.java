/*
 * Stand-in for the app store's in-app billing service, which cannot be had here. It is not the
 * store: it answers unpaid, so nothing is owned, and only a test's own call to setOwned marks an
 * item as bought.
 */
package store;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class BillingService {

    public interface OnSetupFinishedListener {
        void onSetupFinished(boolean success);
    }

    private static final Set<String> owned = new HashSet<String>();

    /**
     * Connects to the store. As with the store, the answer comes later, on the main thread.
     */
    public void startSetup(final OnSetupFinishedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(true);
            }
        });
    }

    public boolean isOwned(String sku) {
        return owned.contains(sku);
    }

    /**
     * For tests only.
     */
    public static void setOwned(String sku, boolean bought) {
        if (bought)
            owned.add(sku);
        else
            owned.remove(sku);
    }
}
