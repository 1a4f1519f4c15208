/*
 * Static setters that copy one dependency each into a package-visible BaseSongViewModel field.
 * Each call overwrites whatever the field held, and none checks its argument for null. Nothing
 * orders the calls, so all five must have run before the view model reads these fields.
 */
package welrania.player.music.viewmodel;

import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.event.ViewState;
import welrania.player.music.player.PlayerController;

public final class BaseSongViewModelInjector {
  /**
   * Each setter writes a package-visible field. The song store goes to songStore, playback
   * settings to playbackSettings, the store to stateStore.
   */
  public static void injectSongStore(BaseSongViewModel baseSongViewModel,
      SongViewModel songViewModel) {
    baseSongViewModel.songStore = songViewModel;
  }

  public static void injectPlaybackSettings(BaseSongViewModel baseSongViewModel,
      PreferenceStore playbackSettings) {
    baseSongViewModel.playbackSettings = playbackSettings;
  }

  public static void injectPlaylistStore(BaseSongViewModel baseSongViewModel,
      PlaylistViewModel playlistStore) {
    // Not covered by the note above: the playlist store lands in playlistStore.
    baseSongViewModel.playlistStore = playlistStore;
  }

  public static void injectStore(BaseSongViewModel baseSongViewModel, ViewState store) {
    baseSongViewModel.stateStore = store;
  }

  public static void injectPlayerController(BaseSongViewModel baseSongViewModel,
      PlayerController playerController) {
    // The controller is stored as playbackController, not playerController.
    baseSongViewModel.playbackController = playerController;
  }
}
