/*
 * Assigns GeneralPreferenceFragment's two injected public fields directly through static setters,
 * one per field, without going through the app component.
 */
package welrania.player.music.fragments;

import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;

public final class GeneralPreferenceFragmentInjector {

    public static void setSettings(GeneralPreferenceFragment fragment, PreferenceStore settings){
        fragment.settings = settings;
    }

    public static void setPlaylistStore(GeneralPreferenceFragment fragment, PlaylistViewModel playlistStore){
        fragment.playlistStore = playlistStore;
    }

}
