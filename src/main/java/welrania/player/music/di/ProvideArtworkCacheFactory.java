package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.player.ArtworkCache;

/**
 * Each get() calls provideArtworkCache again, so every call yields a new ArtworkCache. A null
 * result throws NullPointerException.
 */
public final class ProvideArtworkCacheFactory implements Factory<ArtworkCache> {
  private final AppModule module;

  public ProvideArtworkCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ArtworkCache get() {
    return Preconditions.checkNotNull(
        module.provideArtworkCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideArtworkCacheFactory create(AppModule module) {
    return new ProvideArtworkCacheFactory(module);
  }
}
