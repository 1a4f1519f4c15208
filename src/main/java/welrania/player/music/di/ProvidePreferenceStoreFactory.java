/*
 * Builds a PreferenceStore from AppModule using the Context its provider yields, and rejects a
 * null result with NullPointerException. Each get() calls the module again, so the single shared
 * store comes from the DoubleCheck wrapper in DaggerAppComponent.
 */
package welrania.player.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import welrania.player.music.event.PreferenceStore;

public final class ProvidePreferenceStoreFactory implements Factory<PreferenceStore> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public ProvidePreferenceStoreFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferenceStore get() {
    return Preconditions.checkNotNull(
        module.providePreferenceStore(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvidePreferenceStoreFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new ProvidePreferenceStoreFactory(module, contextProvider);
  }
}
