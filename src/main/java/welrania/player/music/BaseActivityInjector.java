/*
 * Static setters that each write one dependency into a package-visible field of a BaseActivity.
 * BaseActivity.onCreate reads viewState, settings, both view models and both fetch clients right
 * after App.getAppComponent().inject(this), so all six must be assigned by then.
 */
package welrania.player.music;

import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.event.ViewState;
import welrania.player.music.fetch.HttpSearchClient;
import welrania.player.music.fetch.MessageService;

public final class BaseActivityInjector {
  public static void injectSongViewModel(BaseActivity activity,
      SongViewModel songViewModel) {
    activity.songViewModel = songViewModel;
  }

  /**
   * Despite the method name, the target is the settings field, which BaseActivity reads for the
   * search text, the start page and the online flag.
   */
  public static void injectPreferences(BaseActivity activity, PreferenceStore settings) {
    activity.settings = settings;
  }

  public static void injectPlaylistViewModel(BaseActivity activity,
      PlaylistViewModel playlistViewModel) {
    activity.playlistViewModel = playlistViewModel;
  }

  public static void injectViewState(BaseActivity activity, ViewState viewState) {
    activity.viewState = viewState;
  }

  public static void injectHttpSearchClient(BaseActivity activity,
      HttpSearchClient searchClient) {
    activity.searchClient = searchClient;
  }

  public static void injectMessageService(BaseActivity activity,
      MessageService messageService) {
    activity.messageService = messageService;
  }
}
