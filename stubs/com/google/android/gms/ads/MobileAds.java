package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads SDK, which is an ad service and is not part of this build.
 * Nothing is set up: the stand-in serves no ads.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
