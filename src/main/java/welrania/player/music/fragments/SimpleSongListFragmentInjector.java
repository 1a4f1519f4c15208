/*
 * Assigns the fragment's package-private viewModel field from outside the class, for dependency
 * injection.
 */
package welrania.player.music.fragments;

import welrania.player.music.event.SongViewModel;

public final class SimpleSongListFragmentInjector {
  public static void injectViewModel(SimpleSongListFragment fragment, SongViewModel viewModel) {
    fragment.viewModel = viewModel;
  }
}
