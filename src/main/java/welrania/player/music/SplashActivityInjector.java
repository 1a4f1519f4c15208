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
 * match the fields they fill, not their types. Those fields must stay non-private within this
 * package for these writes to compile.
 */
public final class SplashActivityInjector {
  public static void injectLoader(SplashActivity instance, PreferenceStore settings) {
    // No argument is checked, so null is stored as is. Each call touches a separate field, so the
    // order of these calls does not matter, and repeating one replaces its earlier value.
    instance.settings = settings;
  }

  public static void injectPlaybackService(SplashActivity instance, MessageService splashConfig) {
    instance.splashConfig = splashConfig;
  }

  public static void injectCacheManager(SplashActivity instance, SongViewModel songViewModel) {
    instance.songViewModel = songViewModel;
  }

  public static void injectDownloader(SplashActivity instance, HttpSearchClient libraryRepo) {
    instance.libraryRepo = libraryRepo;
  }

  public static void injectSongRepository(SplashActivity instance, ThemeHelper appConfig) {
    instance.appConfig = appConfig;
  }

  public static void injectViewState(SplashActivity instance, ViewState preferences) {
    instance.preferences = preferences;
  }

  public static void injectPlaylistViewModel(SplashActivity instance, PlaylistViewModel playerState) {
    instance.playerState = playerState;
  }
}
