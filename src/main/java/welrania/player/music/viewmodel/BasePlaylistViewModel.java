package welrania.player.music.viewmodel;

import android.app.Application;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import java.util.List;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.dialog.DeleteConfirmDialog;
import welrania.player.music.dialog.EditDialog;
import welrania.player.music.event.MusicRepository;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.ViewState;
import welrania.player.music.model.Playlist;
import welrania.player.music.model.Song;
import welrania.player.music.player.PlayerController;
import welrania.player.music.serialize.TypeDialog;

/**
 * Backs one playlist row. setPlaylist has to be called before any getter or click handler, because
 * they all read playlist. A click on the row records the playlist as viewed if it is not already,
 * then publishes it to stateStore.playlist. The overflow menu's items depend on whether the
 * playlist has a web id, and onMenuItemSelected sends each choice to a dialog or to queueing.
 */
public class BasePlaylistViewModel extends BaseViewModel {

    @Inject
    PlayerController playbackController;
    @Inject
    PlaylistViewModel playlistStore;
    @Inject
    ViewState stateStore;

    private Playlist playlist;
    /**
     * Kept in a field so each popup shown gets the same listener instance.
     */
    private PopupMenu.OnMenuItemClickListener menuItemListener = this::onMenuItemSelected;

    public BasePlaylistViewModel(FragmentManager fragmentManager, Application application) {
        super(application, fragmentManager);
        App.getAppComponent().inject(this);
    }

    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v, Gravity.END);
        // Item 15 is added for every playlist; onMenuItemSelected maps it to queuePlaylist.
        popupMenu.getMenu().add(0, 15, 0, getApplication().getString(2131689511));
        // With a web id, the menu offers 2 (save dialog) and 4 (download dialog). Without one, it
        // offers 12 (delete confirmation) and 5 (rename dialog).
        if(playlist.getWebId() != null) {
            popupMenu.getMenu().add(0, 2, 0, getApplication().getString(2131689530));
            popupMenu.getMenu().add(0, 4, 0, getApplication().getString(2131689520));
        } else {
            popupMenu.getMenu().add(0, 12, 0, getApplication().getString(2131689528));
            popupMenu.getMenu().add(0, 5, 0, getApplication().getString(2131689529));
        }

        popupMenu.setOnMenuItemClickListener(menuItemListener);
        popupMenu.show();
    }

    /**
     * Ids handled here return true; any other id returns false, leaving the item to the popup's
     * default handling.
     */
    private boolean onMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 2:
                new EditDialog.Builder(fragmentManager)
                        .setPlaylist(playlist)
                        .setType(TypeDialog.SAVE_PLAYLIST)
                        .show();
                return true;
            case 5:
                new EditDialog.Builder(fragmentManager)
                        .setPlaylist(playlist)
                        .setType(TypeDialog.RENAME_PLAYLIST)
                        .show();
                return true;
            case 4:
                new EditDialog.Builder(fragmentManager)
                        .setPlaylist(playlist)
                        .setType(TypeDialog.DOWNLOAD_PLAYLIST)
                        .show();
                return true;
            case 12:
                new DeleteConfirmDialog.Builder(fragmentManager)
                        .withPlaylist(playlist)
                        .withType(TypeDialog.DELETE_PLAYLIST)
                        .show();
                return true;
            case 15:
                // Passes queuePlaylist to Schedulers.io() instead of calling it here.
                io.reactivex.schedulers.Schedulers.io().scheduleDirect(this::queuePlaylist);
                return true;
        }
        return false;
    }

    /**
     * The viewed-playlist check and save run before the playlist is published.
     */
    private void onPlaylistClick(View v) {
        savePlaylistIfNeeded();
        stateStore.playlist.setValue(playlist);
    }

    /**
     * isSaved is checked first, so a playlist already recorded as viewed is not added again.
     */
    private void savePlaylistIfNeeded() {
        if(!isSaved()) {
            MusicRepository.addViewedPlaylist(getApplication(), playlist);
        }
    }

    /**
     * Called only from case 15, on an io-scheduler thread, so both the fetch and the enqueue run
     * off the thread that handled the click.
     */
    private void queuePlaylist() {
        List<Song> songs = playlistStore.fetchPlaylistSongs(playlist);
        playbackController.enqueue(songs);
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public String getPlaylistName() {
        return playlist.getName();
    }

    /**
     * The web-id indicator is shown only for playlists that have a web id.
     */
    public int getWebIdVisibility() {
        if(playlist.getWebId() == null) {
            return View.GONE;
        } else {
            return View.VISIBLE;
        }
    }

    /**
     * The answer comes from MusicRepository each time it is asked, not from a cached flag.
     */
    public boolean isSaved() {
        return MusicRepository.isViewedPlaylist(playlist, getApplication());
    }

    // Bound to the whole row.
    public View.OnClickListener getFavoriteClickListener() {
        return view -> onPlaylistClick(view);
    }

    public View.OnClickListener getMenuClickListener() {
        return view -> showPopupMenu(view);
    }
}
