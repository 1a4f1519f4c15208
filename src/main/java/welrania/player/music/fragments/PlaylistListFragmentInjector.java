/*
 * Assigns PlaylistListFragment's injected view model field directly through a static setter.
 */
package welrania.player.music.fragments;

import welrania.player.music.event.PlaylistViewModel;

public final class PlaylistListFragmentInjector {

    public static void setViewModel(PlaylistListFragment fragment, PlaylistViewModel viewModel){
        fragment.viewModel = viewModel;
    }

}
