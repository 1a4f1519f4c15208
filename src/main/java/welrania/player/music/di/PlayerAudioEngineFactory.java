package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.player.PlaylistManager;

public final class PlayerAudioEngineFactory implements Factory<PlaylistManager> {
  private final PlayerModule module;

  public PlayerAudioEngineFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public PlaylistManager get() {
    return Preconditions.checkNotNull(module.providePlaylistManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PlayerAudioEngineFactory create(PlayerModule module) {
    return new PlayerAudioEngineFactory(module);
  }
}
