/*
 * Static setters that each assign one of PlayerService's seven dependencies straight to its
 * package-private field, with no checks.
 */
package welrania.player.music.player;

import android.content.Context;

import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;

/**
 * Injection setters for PlayerService. Some field names differ from the types: PlaylistManager goes
 * into playlist, MusicPlayer into engine, and PlayerNotification into notifier.
 */
public final class PlayerServiceInjector {
    /**
     * Each setter overwrites its field, so calling one again replaces the earlier dependency.
     */
    public static void setContext(PlayerService playerService, Context context) {
        playerService.context = context;
    }

    public static void setPreferences(PlayerService playerService, PreferenceStore preferenceStore) {
        playerService.preferences = preferenceStore;
    }

    public static void setStore(PlayerService playerService, ViewState viewState) {
        playerService.store = viewState;
    }

    public static void setArtworkCache(PlayerService playerService, ArtworkCache artworkCache) {
        playerService.artworkCache = artworkCache;
    }

    public static void setNotification(PlayerService playerService, PlayerNotification playerNotification) {
        playerService.notifier = playerNotification;
    }

    public static void setPlayer(PlayerService playerService, MusicPlayer musicPlayer) {
        playerService.engine = musicPlayer;
    }

    public static void setPlaylist(PlayerService playerService, PlaylistManager playlistManager) {
        playerService.playlist = playlistManager;
    }
}
