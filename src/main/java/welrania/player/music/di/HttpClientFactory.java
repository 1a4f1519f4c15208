package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.fetch.HttpSearchClient;

public final class HttpClientFactory implements Factory<HttpSearchClient> {
  private final SearchModule module;

  public HttpClientFactory(SearchModule module) {
    this.module = module;
  }

  @Override
  public HttpSearchClient get() {
    return Preconditions.checkNotNull(module.provideHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HttpClientFactory create(SearchModule module) {
    return new HttpClientFactory(module);
  }
}
