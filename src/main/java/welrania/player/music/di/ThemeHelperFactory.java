/*
 * Supplies ThemeHelper for injection. Each get() asks the Context and PreferenceStore providers
 * again and passes both to AppModule.provideThemeHelper. A null from the module throws
 * NullPointerException with the fixed message instead of being returned. create is a static
 * shorthand for the constructor.
 */
package welrania.player.music.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ThemeHelper;

public final class ThemeHelperFactory implements Factory<ThemeHelper> {
  private final AppModule module;
  private final Provider<Context> context;
  private final Provider<PreferenceStore> preferenceStore;

  public ThemeHelperFactory(AppModule module, Provider<Context> context,
      Provider<PreferenceStore> preferenceStore) {
    this.module = module;
    this.context = context;
    this.preferenceStore = preferenceStore;
  }

  @Override
  public ThemeHelper get() {
    // Java evaluates arguments left to right, so the Context is fetched before the
    // PreferenceStore.
    return Preconditions.checkNotNull(module.provideThemeHelper(context.get(), preferenceStore.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ThemeHelperFactory create(AppModule module, Provider<Context> context,
      Provider<PreferenceStore> preferenceStore) {
    return new ThemeHelperFactory(module, context, preferenceStore);
  }
}
