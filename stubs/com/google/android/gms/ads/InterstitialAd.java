// Stand-in for the ad SDK's InterstitialAd (the SDK is not served): no network and nothing shown.
// loadAd makes it loaded at once; show unloads it and reports the ad closed to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            // Runs within show; the real SDK waits until the user dismisses the ad.
            listener.onAdClosed();
        }
    }
}
