package welrania.player.music.viewmodel;

import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.event.ViewState;
import welrania.player.music.player.PlayerController;

public final class BaseSongViewModelInjector {
  /**
   * Each setter writes a package-visible field under a different name. The song store goes to
   * downloadController, playback settings to playerService, the store to songRepository.
   */
  public static void injectSongStore(BaseSongViewModel baseSongViewModel,
      SongViewModel songViewModel) {
    baseSongViewModel.downloadController = songViewModel;
  }

  public static void injectPlaybackSettings(BaseSongViewModel baseSongViewModel,
      PreferenceStore playbackSettings) {
    baseSongViewModel.playerService = playbackSettings;
  }

  public static void injectPlaylistStore(BaseSongViewModel baseSongViewModel,
      PlaylistViewModel playlistStore) {
    baseSongViewModel.playlistRepository = playlistStore;
  }

  public static void injectStore(BaseSongViewModel baseSongViewModel, ViewState store) {
    baseSongViewModel.songRepository = store;
  }

  public static void injectPlayerController(BaseSongViewModel baseSongViewModel,
      PlayerController playerController) {
    baseSongViewModel.playbackController = playerController;
  }
}
