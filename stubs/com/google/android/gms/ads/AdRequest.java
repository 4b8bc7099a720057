package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK request. It carries nothing: no ad is ever requested.
 */
public class AdRequest {

    /** The code the stand-in reports to listeners: there is no ad to show. */
    static final int SIN_ANUNCIO = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
