/*
 * Static setters that write PlayerController's four injected fields directly, one field each, with
 * no checks.
 */
package welrania.player.music.player;

import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;

public final class PlayerControllerInjector {
    public static void setPreferences(PlayerController playerController, PreferenceStore preferenceStore) {
        playerController.preferences = preferenceStore;
    }

    public static void setStore(PlayerController playerController, ViewState viewState) {
        playerController.store = viewState;
    }

    /**
     * The MusicPlayer set here is the one that seek() forwards to.
     */
    public static void setPlayer(PlayerController playerController, MusicPlayer musicPlayer) {
        playerController.player = musicPlayer;
    }

    /**
     * This manager receives every queue edit and index jump.
     */
    public static void setPlaylist(PlayerController playerController, PlaylistManager playlistManager) {
        playerController.playlist = playlistManager;
    }
}
