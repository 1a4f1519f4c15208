/*
 * Fills the context, settings and viewState fields of a DownloadService from outside the class. No
 * setter checks for null or depends on the others, so the caller decides when and in what order
 * the service's fields are filled.
 */
package welrania.player.music;

import android.content.Context;

import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;

/**
 * Each setter stores its argument in the DownloadService field that its name follows.
 */
public final class DownloadServiceInjector {

  public static void injectContext(DownloadService downloadService, Context context) {
    downloadService.context = context;
  }

  public static void injectSettings(DownloadService downloadService,
      PreferenceStore settings) {
    downloadService.settings = settings;
  }

  public static void injectViewState(DownloadService downloadService,
      ViewState viewState) {
    downloadService.viewState = viewState;
  }
}
