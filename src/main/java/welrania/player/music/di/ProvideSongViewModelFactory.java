package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.event.SongViewModel;

/**
 * Each get() calls provideSongViewModel, which constructs a new SongViewModel. A null result throws
 * NullPointerException with the message below.
 */
public final class ProvideSongViewModelFactory implements Factory<SongViewModel> {
  private final AppModule module;

  public ProvideSongViewModelFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SongViewModel get() {
    return Preconditions.checkNotNull(
        module.provideSongViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideSongViewModelFactory create(AppModule module) {
    return new ProvideSongViewModelFactory(module);
  }
}
