/*
 * Sets each of EditDialog's four package-private collaborators from outside the class, one static
 * method per field.
 */
package welrania.player.music.dialog;

import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.event.ThemeHelper;

public final class EditDialogInjector {
    public static void injectSongRepository(EditDialog target, SongViewModel songViewModel) {
        target.songRepository = songViewModel;
    }

    /**
     * settings is read by onDownloadClick, by searchByVkId and when building the SEARCH_BY_VK_ID
     * view, so it must be set before those run.
     */
    public static void injectSettings(EditDialog target, PreferenceStore preferenceStore) {
        target.settings = preferenceStore;
    }

    public static void injectPlaylistRepository(EditDialog target, PlaylistViewModel playlistViewModel) {
        target.playlistRepository = playlistViewModel;
    }

    /**
     * colorProvider is used only to tint the change-directory button shown in DOWNLOAD_SONG mode.
     */
    public static void injectColorProvider(EditDialog target, ThemeHelper themeHelper) {
        target.colorProvider = themeHelper;
    }
}
