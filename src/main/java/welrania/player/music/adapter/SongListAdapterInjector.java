/*
 * Sets a SongListAdapter's package-visible application field directly, outside component
 * injection.
 */
package welrania.player.music.adapter;

import android.app.Application;

public final class SongListAdapterInjector {
  public static void setApplication(SongListAdapter target, Application application) {
    target.application = application;
  }
}
