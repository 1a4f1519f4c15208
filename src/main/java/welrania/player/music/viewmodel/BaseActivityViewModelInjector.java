/*
 * Puts the given ViewState into baseActivityViewModel.uiState, replacing any earlier value.
 */
package welrania.player.music.viewmodel;

import welrania.player.music.event.ViewState;

public final class BaseActivityViewModelInjector {
  public static void injectStore(BaseActivityViewModel baseActivityViewModel, ViewState store) {
    baseActivityViewModel.uiState = store;
  }
}
