/*
 * Holds the Context given at construction, and on each check call builds a new Google Mobile Ads
 * interstitial from that context and calls show on it.
 */
package welrania.player.music;

import android.content.Context;

@SuppressWarnings("FieldCanBeLocal")
public class AdManager {

    public AdManager(Context context) {
        this.context = context;
    }

    private com.google.android.gms.ads.InterstitialAd ad;
    Context context;

    public void load() {
    }

    public void load(com.google.android.gms.ads.AdListener adListener) {
    }

    public void check() {
        ad = new com.google.android.gms.ads.InterstitialAd(context);
        ad.show();
    }

}
