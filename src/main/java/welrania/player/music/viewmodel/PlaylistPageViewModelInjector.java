/*
 * Static setters that copy the playlist store and view state into PlaylistPageViewModel's
 * package-visible fields, which its constructor reads right after injection.
 */
package welrania.player.music.viewmodel;

import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.ViewState;

public final class PlaylistPageViewModelInjector {
  public static void injectPlaylistStore(PlaylistPageViewModel playlistPageViewModel,
      PlaylistViewModel playlistStore) {
    playlistPageViewModel.playlistStore = playlistStore;
  }

  public static void injectStore(PlaylistPageViewModel playlistPageViewModel, ViewState store) {
    playlistPageViewModel.stateStore = store;
  }
}
