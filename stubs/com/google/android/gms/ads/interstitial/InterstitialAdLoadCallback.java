// Stand-in for Google Mobile Ads' interstitial load callback; callers override onAdLoaded and call
// it through super.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
