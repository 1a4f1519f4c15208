/*
 * Static setters that each write one of MusicPlayer's four injected fields directly, with no null
 * checks.
 */
package welrania.player.music.player;

import android.content.Context;

import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;

public final class MusicPlayerInjector {
    /**
     * Replaces the context later read by copyToCache, loadArtwork and the YouTube loader; the
     * renderers built in the constructor keep the earlier one.
     */
    public static void setContext(MusicPlayer musicPlayer, Context context) {
        musicPlayer.context = context;
    }

    public static void setPreferences(MusicPlayer musicPlayer, PreferenceStore preferenceStore) {
        musicPlayer.preferences = preferenceStore;
    }

    public static void setStore(MusicPlayer musicPlayer, ViewState viewState) {
        musicPlayer.store = viewState;
    }

    public static void setArtworkCache(MusicPlayer musicPlayer, ArtworkCache artworkCache) {
        musicPlayer.artworkCache = artworkCache;
    }
}
