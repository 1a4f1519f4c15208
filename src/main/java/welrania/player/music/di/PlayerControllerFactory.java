/*
 * Supplies PlayerController instances from PlayerModule, holding only the module passed at
 * construction.
 */
package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.player.PlayerController;

public final class PlayerControllerFactory implements Factory<PlayerController> {
  private final PlayerModule module;

  public PlayerControllerFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public PlayerController get() {
    // Each get() asks providePlayerController afresh; checkNotNull turns a null return into a
    // NullPointerException carrying the message shown.
    return Preconditions.checkNotNull(module.providePlayerController(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerControllerFactory create(PlayerModule module) {
    return new PlayerControllerFactory(module);
  }
}
