/*
 * Drives a playlist page header from the store's playlist property. The constructor injects
 * dependencies, installs a placeholder playlist and subscribes under the class's simple name, so
 * the current value arrives through the same main-looper path as later updates. The create button
 * writes a new empty Playlist to the store. The overflow menu raises selectedSongsRequest on the
 * playlist store.
 */
package welrania.player.music.viewmodel;

import android.app.Application;
import android.databinding.ObservableInt;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import welrania.player.music.App;
import welrania.player.music.BR;
import welrania.player.music.R;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.ViewState;
import welrania.player.music.model.Playlist;

public class PlaylistPageViewModel extends BaseViewModel {
    PlaylistViewModel playlistStore;

    ViewState stateStore;
    /**
     * GONE until a non-null playlist arrives, and set back to GONE whenever the store delivers
     * null.
     */
    private final ObservableInt visibility = new ObservableInt(View.GONE);
    private Playlist playlist;

    public PlaylistPageViewModel(FragmentManager fragmentManager, Application application) {
        super(application, fragmentManager);
        App.getAppComponent().inject(this);
        this.fragmentManager = fragmentManager;
        // Placeholder with id 1, so getPlaylistName has a value before the store's first update.
        playlist = new Playlist.Builder()
                .setId(1L)
                .setName(getApp().getString(2131689617))
                .build();
        stateStore.playlist.addListener(getClass().getSimpleName(), this::onPlaylistChanged);
        // push the playlist being opened to the new subscription
        stateStore.playlist.notifyListener(getClass().getSimpleName());
    }

    private void showPlaylistMenu(View anchor) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor, Gravity.END);
        menu.inflate(2131558402);
        menu.setOnMenuItemClickListener(getMenuListener());
        menu.show();
    }

    // Store updates may arrive on any thread; the UI is updated on the main looper
    private void onPlaylistChanged(Playlist playlist) {
        io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect( () -> {
            setPlaylist(playlist);
        });
    }

    private boolean onPlaylistMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.add_list: {
                // Only raises the request flag on the playlist store; nothing else happens in this
                // class.
                playlistStore.selectedSongsRequest.setValue(true);
                return true;
            }
        }
        return false;
    }

    private void onCreatePlaylistClick(View createBtn) {
        Playlist playlist = new Playlist();
        // Goes through the store, so the page learns of the new playlist via onPlaylistChanged
        // like any other change.
        stateStore.playlist.setValue(playlist);
    }

    private void setPlaylist(Playlist playlist) {
        if( playlist != null ) {
            // A null playlist only hides the page. The previous playlist object is kept, so
            // getPlaylistName keeps returning its name.
            visibility.set(View.VISIBLE);
            this.playlist = playlist;
        } else {
            visibility.set(View.GONE);
        }
        notifyProperty(BR.songName);
    }

    public String getPlaylistName() {
        return playlist.getName();
    }

    private PopupMenu.OnMenuItemClickListener getMenuListener() {
        return this::onPlaylistMenuItemClick;
    }

    public View.OnClickListener getCreateClickListener() {
        return this::onCreatePlaylistClick;
    }

    public View.OnClickListener getMoreClickListener() {
        return this::showPlaylistMenu;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Removed under the same key that the constructor used.
        stateStore.playlist.removeListener(getClass().getSimpleName());
    }
}
