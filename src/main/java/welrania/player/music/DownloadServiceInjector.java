package welrania.player.music;

import android.content.Context;

import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;

/**
 * The ViewState instance is stored in the field named downloadRecords; setter names follow the
 * fields, not the types.
 */
public final class DownloadServiceInjector {

  public static void injectContext(DownloadService downloadService, Context context) {
    downloadService.context = context;
  }

  public static void injectSettings(DownloadService downloadService,
      PreferenceStore settings) {
    downloadService.settings = settings;
  }

  public static void injectDownloadRecords(DownloadService downloadService,
      ViewState downloadRecords) {
    downloadService.downloadRecords = downloadRecords;
  }
}
