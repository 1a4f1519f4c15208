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
  public static void injectLoader(SplashActivity instance, SongViewModel loader) {
    // No argument is checked, so null is stored as is. Each call touches a separate field, so the
    // order of these calls does not matter, and repeating one replaces its earlier value.
    instance.loader = loader;
  }

  public static void injectPlaybackService(SplashActivity instance, PreferenceStore playbackService) {
    instance.playbackService = playbackService;
  }

  public static void injectCacheManager(SplashActivity instance, PlaylistViewModel cacheManager) {
    instance.cacheManager = cacheManager;
  }

  public static void injectDownloader(SplashActivity instance, ViewState downloader) {
    instance.downloader = downloader;
  }

  public static void injectSongRepository(SplashActivity instance, ThemeHelper songRepository) {
    instance.songRepository = songRepository;
  }

  public static void injectHttpSearchClient(SplashActivity instance, HttpSearchClient httpSearchClient) {
    instance.httpSearchClient = httpSearchClient;
  }

  public static void injectMessageService(SplashActivity instance, MessageService messageService) {
    instance.messageService = messageService;
  }
}
