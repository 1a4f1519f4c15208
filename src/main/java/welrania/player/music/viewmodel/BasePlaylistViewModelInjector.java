package welrania.player.music.viewmodel;

import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.ViewState;
import welrania.player.music.player.PlayerController;

public final class BasePlaylistViewModelInjector {
  /**
   * Each setter writes a package-visible field. The store ends up in songRepository, the playlist
   * store in playlistSource.
   */
  public static void injectPlaylistStore(BasePlaylistViewModel basePlaylistViewModel,
      PlaylistViewModel playlistStore) {
    basePlaylistViewModel.playlistSource = playlistStore;
  }

  public static void injectStore(BasePlaylistViewModel basePlaylistViewModel, ViewState store) {
    basePlaylistViewModel.songRepository = store;
  }

  public static void injectPlayerController(BasePlaylistViewModel basePlaylistViewModel,
      PlayerController playerController) {
    basePlaylistViewModel.playbackController = playerController;
  }
}
