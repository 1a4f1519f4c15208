/*
 * Creates view models for ViewModelProvider and passes every one the same Application and
 * FragmentManager held since construction. create compares the requested class by identity against
 * eight known classes and calls the matching constructor. Any other class falls through to a new
 * BaseSongViewModel.
 */
package welrania.player.music.viewmodel;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private Application application;
    private FragmentManager fragmentManager;

    public ViewModelFactory(Application application, FragmentManager manager) {
        this.application = application;
        fragmentManager = manager;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Exact class comparison: a subclass not listed here is not matched by its parent's
        // branch.
        if (modelClass == BaseActivityViewModel.class) {
            return (T) new BaseActivityViewModel(fragmentManager, application);
        }
        if (modelClass == BasePlaylistViewModel.class) {
            return (T) new BasePlaylistViewModel(fragmentManager, application);
        }
        if (modelClass == BaseSongViewModel.class) {
            return (T) new BaseSongViewModel(fragmentManager, application);
        }
        if (modelClass == MiniNowPlayingViewModel.class) {
            return (T) new MiniNowPlayingViewModel(fragmentManager, application);
        }
        if (modelClass == NowPlayingViewModel.class) {
            return (T) new NowPlayingViewModel(fragmentManager, application);
        }
        if (modelClass == PlaylistPageViewModel.class) {
            return (T) new PlaylistPageViewModel(fragmentManager, application);
        }
        if (modelClass == PlaylistSongViewModel.class) {
            return (T) new PlaylistSongViewModel(fragmentManager, application);
        }
        if (modelClass == QueueSongViewModel.class) {
            return (T) new QueueSongViewModel(fragmentManager, application);
        }
        // The unchecked cast is not verified here, so a caller that asks for an unlisted type
        // receives a BaseSongViewModel.
        return (T) new BaseSongViewModel(fragmentManager, application);
    }
}
