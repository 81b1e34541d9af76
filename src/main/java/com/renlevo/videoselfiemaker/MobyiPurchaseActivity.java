package com.renlevo.videoselfiemaker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import store.BillingService;

/**
 * Base of the screens that depend on the in-app purchase. It sets up the store's billing, calls
 * iabReadyForWork() once billing is set up, and tells through showAd() whether the watermark is
 * still to be shown.
 */
public abstract class MobyiPurchaseActivity extends AppCompatActivity {
    /**
     * The store item whose purchase removes the watermark.
     */
    public static final String SKU_REMOVE_WATERMARK = "remove_watermark";

    private BillingService billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billing = new BillingService();
        billing.startSetup(new BillingService.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(boolean success) {
                if (success)
                    iabReadyForWork();
            }
        });
    }

    /**
     * True while the item that removes the watermark is not owned.
     */
    public boolean showAd() {
        return !billing.isOwned(SKU_REMOVE_WATERMARK);
    }

    /**
     * Called once billing is set up.
     */
    protected abstract void iabReadyForWork();
}
