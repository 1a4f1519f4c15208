/*
 * Supplies ImageLinkFinder instances to the dependency graph by passing each request to the
 * SearchModule given at construction.
 */
package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.fetch.ImageLinkFinder;

public final class ImageLinkFinderFactory implements Factory<ImageLinkFinder> {
  private final SearchModule module;

  public ImageLinkFinderFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public ImageLinkFinder get() {
    // Nothing is cached, so each call runs provideImageLinkFinder again; a null result makes
    // checkNotNull throw NullPointerException.
    return Preconditions.checkNotNull(module.provideImageLinkFinder(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ImageLinkFinderFactory create(SearchModule module) {
    return new ImageLinkFinderFactory(module);
  }
}
