/*
 * Assigns SongListFragment's injected view model field directly through a static setter.
 */
package welrania.player.music.fragments;

import welrania.player.music.event.SongViewModel;

public final class SongListFragmentInjector {

    public static void setViewModel(SongListFragment fragment, SongViewModel viewModel){
        fragment.viewModel = viewModel;
    }

}
