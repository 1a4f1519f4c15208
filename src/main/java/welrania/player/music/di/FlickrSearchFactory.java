package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.fetch.FlickrImageSearch;

public final class FlickrSearchFactory implements Factory<FlickrImageSearch> {
  private final SearchModule module;

  public FlickrSearchFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public FlickrImageSearch get() {
    return Preconditions.checkNotNull(module.provideFlickrSearch(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static FlickrSearchFactory create(SearchModule module) {
    return new FlickrSearchFactory(module);
  }
}
