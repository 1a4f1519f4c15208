package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.event.PlaylistViewModel;

/**
 * Each get() calls providePlaylistViewModel for a new PlaylistViewModel. A null result throws
 * NullPointerException with the message below.
 */
public final class ProvidePlaylistViewModelFactory implements Factory<PlaylistViewModel> {
  private final AppModule module;

  public ProvidePlaylistViewModelFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PlaylistViewModel get() {
    return Preconditions.checkNotNull(
        module.providePlaylistViewModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvidePlaylistViewModelFactory create(AppModule module) {
    return new ProvidePlaylistViewModelFactory(module);
  }
}
