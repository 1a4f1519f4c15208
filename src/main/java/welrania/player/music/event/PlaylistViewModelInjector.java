/*
 * Static setters that assign PlaylistViewModel's package-private collaborator fields, one setter
 * per field, which works only because both classes share this package.
 */
package welrania.player.music.event;

import android.content.Context;

import welrania.player.music.fetch.YoutubeFetcher;

public final class PlaylistViewModelInjector {

    public static void setContext(PlaylistViewModel object, Context value) {
        object.context = value;
    }

    public static void setPreferences(PlaylistViewModel object, PreferenceStore value) {
        object.preferences = value;
    }

    public static void setViewState(PlaylistViewModel object, ViewState value) {
        object.viewState = value;
    }

    public static void setSongRepository(PlaylistViewModel object, YoutubeFetcher value) {
        object.songRepository = value;
    }
}
