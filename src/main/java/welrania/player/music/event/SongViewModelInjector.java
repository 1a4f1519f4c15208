/*
 * Static setters that assign SongViewModel's package-private collaborator fields, one setter for
 * each of its seven injected fields, which works only because both classes share this package.
 * Among them, the playlist view model setter is what lets updateSong fire a reload of the selected
 * playlist's songs.
 */
package welrania.player.music.event;

import android.content.Context;

import welrania.player.music.fetch.VkSearcher;
import welrania.player.music.fetch.YoutubeFetcher;
import welrania.player.music.player.PlayerController;

public final class SongViewModelInjector {

    public static void setContext(SongViewModel object, Context value) {
        object.context = value;
    }

    public static void setPreferences(SongViewModel object, PreferenceStore value) {
        object.preferences = value;
    }

    public static void setPlaylistViewModel(SongViewModel object, PlaylistViewModel value) {
        object.playlistViewModel = value;
    }

    public static void setViewState(SongViewModel object, ViewState value) {
        object.viewState = value;
    }

    public static void setRecentSongLoader(SongViewModel object, VkSearcher value) {
        object.recentSongLoader = value;
    }

    public static void setSongRepository(SongViewModel object, YoutubeFetcher value) {
        object.songRepository = value;
    }

    public static void setPlaybackController(SongViewModel object, PlayerController value) {
        object.playbackController = value;
    }
}
