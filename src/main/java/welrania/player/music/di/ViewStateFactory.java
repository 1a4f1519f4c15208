/*
 * Hands out ViewState for injection: every get() calls AppModule.provideViewState again, and a
 * null result throws NullPointerException with the fixed message instead of being returned.
 */
package welrania.player.music.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import welrania.player.music.event.ViewState;

public final class ViewStateFactory implements Factory<ViewState> {
  private final AppModule module;

  public ViewStateFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ViewState get() {
    return Preconditions.checkNotNull(module.provideViewState(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ViewStateFactory create(AppModule module) {
    return new ViewStateFactory(module);
  }
}
