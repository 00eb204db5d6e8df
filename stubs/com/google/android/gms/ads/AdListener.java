// Stand-in for the ad SDK's AdListener (the SDK is not served): only the callback NewName overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
