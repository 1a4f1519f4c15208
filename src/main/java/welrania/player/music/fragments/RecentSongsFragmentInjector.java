/*
 * Assigns the fragment's package-private viewModel field from outside the class, for dependency
 * injection.
 */
package welrania.player.music.fragments;

import welrania.player.music.event.SongViewModel;

public final class RecentSongsFragmentInjector {
  public static void injectViewModel(RecentSongsFragment fragment, SongViewModel viewModel) {
    fragment.viewModel = viewModel;
  }
}
