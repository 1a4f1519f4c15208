package welrania.player.music.fragments;

import welrania.player.music.event.SongViewModel;

public final class SongListFragmentInjector2 {
  /**
   * Writes the package-private viewModel field directly, so that field must not become private.
   */
  public static void injectViewModel(SongListFragment2 fragment, SongViewModel viewModel) {
    fragment.viewModel = viewModel;
  }
}
