/*
 * Supplies PlayerNotification instances to the graph by passing each request to PlayerModule.
 */
package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.player.PlayerNotification;

public final class PlayerNotificationFactory implements Factory<PlayerNotification> {
  private final PlayerModule module;

  public PlayerNotificationFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public PlayerNotification get() {
    // Each get() calls providePlayerNotification again rather than reusing an earlier result; a
    // null return makes checkNotNull throw NullPointerException.
    return Preconditions.checkNotNull(module.providePlayerNotification(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerNotificationFactory create(PlayerModule module) {
    return new PlayerNotificationFactory(module);
  }
}
