// Stand-in for the Google Mobile Ads interstitial ad (com.google.android.gms.ads.h), which is not served
// here. It loads nothing and never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    public h(Context context) {
    }

    /** Asked for an ad: none is loaded or shown. */
    public void a() {
    }
}
