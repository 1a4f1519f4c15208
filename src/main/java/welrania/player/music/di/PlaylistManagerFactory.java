/*
 * Supplies PlaylistManager instances from PlayerModule; the static create simply wraps the
 * constructor.
 */
package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.player.PlaylistManager;

public final class PlaylistManagerFactory implements Factory<PlaylistManager> {
  private final PlayerModule module;

  public PlaylistManagerFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public PlaylistManager get() {
    // No instance is kept between calls, so each get() runs providePlaylistManager again; a null
    // result fails checkNotNull with a NullPointerException.
    return Preconditions.checkNotNull(module.providePlaylistManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlaylistManagerFactory create(PlayerModule module) {
    return new PlaylistManagerFactory(module);
  }
}
