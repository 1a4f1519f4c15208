/*
 * Static setters that copy each dependency into a package-visible MiniNowPlayingViewModel field.
 * The view model's constructor reads stateStore, and its polling thread reads playbackEngine,
 * right after the inject call, so all six setters must have run by then. Each setter overwrites
 * the previous value, and none checks for null.
 */
package welrania.player.music.viewmodel;

import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;
import welrania.player.music.player.ArtworkCache;
import welrania.player.music.player.MusicPlayer;
import welrania.player.music.player.PlayerController;

public final class MiniNowPlayingViewModelInjector {
  public static void injectPlaybackSettings(
      MiniNowPlayingViewModel miniNowPlayingViewModel, PreferenceStore playbackSettings) {
    miniNowPlayingViewModel.playbackSettings = playbackSettings;
  }

  public static void injectPlaylistStore(MiniNowPlayingViewModel miniNowPlayingViewModel,
      PlaylistViewModel playlistStore) {
    miniNowPlayingViewModel.playlistStore = playlistStore;
  }

  public static void injectStore(MiniNowPlayingViewModel miniNowPlayingViewModel,
      ViewState store) {
    miniNowPlayingViewModel.stateStore = store;
  }

  public static void injectArtLoader(MiniNowPlayingViewModel miniNowPlayingViewModel,
      ArtworkCache artLoader) {
    // This one loader serves both getThumbnail in the mini view and getArtwork in
    // NowPlayingViewModel.
    miniNowPlayingViewModel.artLoader = artLoader;
  }

  public static void injectPlaybackEngine(MiniNowPlayingViewModel miniNowPlayingViewModel,
      MusicPlayer playbackEngine) {
    miniNowPlayingViewModel.playbackEngine = playbackEngine;
  }

  public static void injectPlayerController(MiniNowPlayingViewModel miniNowPlayingViewModel,
      PlayerController playerController) {
    miniNowPlayingViewModel.playerController = playerController;
  }
}
