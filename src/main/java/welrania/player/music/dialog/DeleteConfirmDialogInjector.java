/*
 * Static helpers that store a SongViewModel or a PlaylistViewModel into a DeleteConfirmDialog's
 * package-private fields; each call overwrites the earlier value.
 */
package welrania.player.music.dialog;

import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.SongViewModel;

public final class DeleteConfirmDialogInjector {

    public static void injectSongRepository(DeleteConfirmDialog instance, SongViewModel songRepository) {
        instance.songRepository = songRepository;
    }

    public static void injectPlaylistRepository(DeleteConfirmDialog instance, PlaylistViewModel playlistRepository) {
        instance.playlistRepository = playlistRepository;
    }
}
