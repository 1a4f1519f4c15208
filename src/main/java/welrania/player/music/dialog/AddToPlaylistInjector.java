/*
 * Sets an AddToPlaylistDialog's package-private playlistRepository field, so it must live in the
 * dialog's package.
 */
package welrania.player.music.dialog;

import welrania.player.music.event.PlaylistViewModel;

public final class AddToPlaylistInjector {
    public static void injectPlaylistRepository(AddToPlaylistDialog target, PlaylistViewModel playlistViewModel) {
        target.playlistRepository = playlistViewModel;
    }
}
