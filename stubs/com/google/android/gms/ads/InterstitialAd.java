package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK full-screen ad. It serves no ad: every load reports that
 * there is no ad and it is never loaded, so there is nothing to show.
 */
public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.SIN_ANUNCIO);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
