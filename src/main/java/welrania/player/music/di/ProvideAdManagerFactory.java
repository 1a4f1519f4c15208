/*
 * Adapts AppModule.provideAdManager to Dagger's Factory, reading the Context from its provider on
 * each get(). It caches nothing itself; DaggerAppComponent wraps it in DoubleCheck.
 */
package welrania.player.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import welrania.player.music.AdManager;

public final class ProvideAdManagerFactory implements Factory<AdManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvideAdManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdManager get() {
    // A null from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideAdManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideAdManagerFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new ProvideAdManagerFactory(module, contextProvider);
  }
}
