/*
 * Assigns PlaylistPageFragment's two injected fields directly through static setters, one per
 * field.
 */
package welrania.player.music.fragments;

import android.app.Application;

import welrania.player.music.event.PlaylistViewModel;

public final class PlaylistPageFragmentInjector {

    public static void setApplication(PlaylistPageFragment fragment, Application application){
        fragment.application = application;
    }

    public static void setViewModel(PlaylistPageFragment fragment, PlaylistViewModel viewModel){
        fragment.viewModel = viewModel;
    }

}
