package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.event.ViewState;

public final class MusicRepoFactory implements Factory<ViewState> {
  private final AppModule module;

  public MusicRepoFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ViewState get() {
    return Preconditions.checkNotNull(module.provideViewState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MusicRepoFactory create(AppModule module) {
    return new MusicRepoFactory(module);
  }
}
