package welrania.player.music.viewmodel;

import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.ViewState;
import welrania.player.music.player.PlayerController;

public final class BasePlaylistViewModelInjector {
  /**
   * Each setter writes a package-visible field. The store ends up in stateStore, the playlist
   * store in playlistStore.
   */
  public static void injectPlaylistStore(BasePlaylistViewModel basePlaylistViewModel,
      PlaylistViewModel playlistStore) {
    basePlaylistViewModel.playlistStore = playlistStore;
  }

  public static void injectStore(BasePlaylistViewModel basePlaylistViewModel, ViewState store) {
    basePlaylistViewModel.stateStore = store;
  }

  public static void injectPlayerController(BasePlaylistViewModel basePlaylistViewModel,
      PlayerController playerController) {
    basePlaylistViewModel.playbackController = playerController;
  }
}
