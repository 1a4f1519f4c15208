/*
 * Hands out VkSearcher for injection: each get() calls SearchModule.provideVkSearcher once more,
 * and a null result throws NullPointerException carrying the fixed message rather than reaching
 * callers.
 */
package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.fetch.VkSearcher;

public final class VkSearcherFactory implements Factory<VkSearcher> {
  private final SearchModule module;

  public VkSearcherFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public VkSearcher get() {
    return Preconditions.checkNotNull(module.provideVkSearcher(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static VkSearcherFactory create(SearchModule module) {
    return new VkSearcherFactory(module);
  }
}
