// Stand-in for the Google Mobile Ads SDK: the callbacks of an ad; onAdClosed() is called
// when an interstitial closes.
package com.google.android.gms.ads;

/**
 * Only two callbacks here; the SDK's AdListener has more, such as onAdFailedToLoad.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
