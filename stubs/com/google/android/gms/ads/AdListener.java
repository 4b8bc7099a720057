package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK listener: callers override what they need.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
