package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.fetch.VkSearcher;

public final class LinkResolverFactory implements Factory<VkSearcher> {
  private final SearchModule module;

  public LinkResolverFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public VkSearcher get() {
    return Preconditions.checkNotNull(module.provideVkSearcher(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LinkResolverFactory create(SearchModule module) {
    return new LinkResolverFactory(module);
  }
}
