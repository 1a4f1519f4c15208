/*
 * Assigns BaseSwipeFragment's injected fields directly, one static setter per field; it sits in
 * the same package because those fields are package-private.
 */
package welrania.player.music.fragments;

import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;

public final class BaseSwipeFragmentInjector {

    public static void setSettings(BaseSwipeFragment fragment, PreferenceStore settings){
        fragment.settings = settings;
    }

    public static void setDataStore(BaseSwipeFragment fragment, ViewState dataStore){
        fragment.dataStore = dataStore;
    }

}
