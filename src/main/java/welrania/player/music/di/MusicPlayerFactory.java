/*
 * Supplies MusicPlayer instances from PlayerModule; create and the constructor build the same
 * factory.
 */
package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.player.MusicPlayer;

public final class MusicPlayerFactory implements Factory<MusicPlayer> {
  private final PlayerModule module;

  public MusicPlayerFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public MusicPlayer get() {
    // Calls provideMusicPlayer on every get() with no caching here; a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideMusicPlayer(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MusicPlayerFactory create(PlayerModule module) {
    return new MusicPlayerFactory(module);
  }
}
