// Stand-in for the Google Mobile Ads interstitial ad (com.google.android.gms.ads.InterstitialAd), which is
// not served here. It loads nothing and never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** Asked to show an ad: none is loaded or shown. */
    public void show() {
    }
}
