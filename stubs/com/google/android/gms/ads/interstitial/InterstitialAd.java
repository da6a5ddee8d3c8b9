// Stand-in for Google Mobile Ads' full-screen ad. There is no ad service here, so a load never
// fills: no InterstitialAd is ever handed to the callback.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

    private InterstitialAd() {
    }

    /** Never fills: the callback is not called with an ad. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
    }

    public void show(Activity activity) {
    }
}
