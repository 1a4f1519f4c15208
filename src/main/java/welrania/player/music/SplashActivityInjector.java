package welrania.player.music;

import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.event.ThemeHelper;
import welrania.player.music.event.ViewState;
import welrania.player.music.fetch.HttpSearchClient;
import welrania.player.music.fetch.MessageService;

/**
 * Each method writes one SplashActivity field directly and does nothing else. Parameter names
 * match the fields they fill. Those fields must stay non-private within this
 * package for these writes to compile.
 */
public final class SplashActivityInjector {
  public static void injectSettings(SplashActivity instance, PreferenceStore settings) {
    // No argument is checked, so null is stored as is. Each call touches a separate field, so the
    // order of these calls does not matter, and repeating one replaces its earlier value.
    instance.settings = settings;
  }

  public static void injectMessageService(SplashActivity instance, MessageService messageService) {
    instance.messageService = messageService;
  }

  public static void injectSongViewModel(SplashActivity instance, SongViewModel songViewModel) {
    instance.songViewModel = songViewModel;
  }

  public static void injectHttpSearchClient(SplashActivity instance, HttpSearchClient searchClient) {
    instance.searchClient = searchClient;
  }

  public static void injectThemeHelper(SplashActivity instance, ThemeHelper themeHelper) {
    instance.themeHelper = themeHelper;
  }

  public static void injectViewState(SplashActivity instance, ViewState viewState) {
    instance.viewState = viewState;
  }

  public static void injectPlaylistViewModel(SplashActivity instance, PlaylistViewModel playlistViewModel) {
    instance.playlistViewModel = playlistViewModel;
  }
}
