package welrania.player.music;

import android.content.Context;

/**
 * Instances are handed to MainActivity and AdMobActivity by their injectors.
 */
@SuppressWarnings("FieldCanBeLocal")
public class AdManager {

    public AdManager(Context context) {
    }

    private com.google.android.gms.ads.h ad;
    Context context;

    public void load() {
    }

    public void load(com.google.android.gms.ads.a_2 adListener) {
    }

}
