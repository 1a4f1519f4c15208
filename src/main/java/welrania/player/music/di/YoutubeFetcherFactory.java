/*
 * Hands out YoutubeFetcher for injection: each get() asks SearchModule.provideYoutubeFetcher
 * again, and a null result throws NullPointerException with the fixed message, so callers never
 * receive null from it.
 */
package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.fetch.YoutubeFetcher;

public final class YoutubeFetcherFactory implements Factory<YoutubeFetcher> {
  private final SearchModule module;

  public YoutubeFetcherFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public YoutubeFetcher get() {
    return Preconditions.checkNotNull(module.provideYoutubeFetcher(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static YoutubeFetcherFactory create(SearchModule module) {
    return new YoutubeFetcherFactory(module);
  }
}
