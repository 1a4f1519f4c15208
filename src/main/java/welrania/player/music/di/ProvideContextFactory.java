/*
 * Exposes AppModule.getContext(), the application context, as a Factory. A null throws
 * NullPointerException, and DaggerAppComponent caches the result through DoubleCheck.
 */
package welrania.player.music.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideContextFactory implements Factory<Context> {
  private final AppModule module;

  public ProvideContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ProvideContextFactory create(AppModule module) {
    return new ProvideContextFactory(module);
  }
}
