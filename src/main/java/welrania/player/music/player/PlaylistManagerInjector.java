/*
 * Static setters that write PlaylistManager's injected preferences, store and player fields
 * directly; setVolume reaches the ExoPlayer instance through the player set here.
 */
package welrania.player.music.player;

import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;

public final class PlaylistManagerInjector {
    public static void setPreferences(PlaylistManager playlistManager, PreferenceStore preferenceStore) {
        playlistManager.preferences = preferenceStore;
    }

    public static void setStore(PlaylistManager playlistManager, ViewState viewState) {
        playlistManager.store = viewState;
    }

    public static void setPlayer(PlaylistManager playlistManager, MusicPlayer musicPlayer) {
        playlistManager.player = musicPlayer;
    }
}
