package welrania.player.music.viewmodel;

import android.app.Application;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.BR;
import welrania.player.music.dialog.AddToPlaylistDialog;
import welrania.player.music.dialog.DeleteConfirmDialog;
import welrania.player.music.dialog.EditDialog;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.event.ViewState;
import welrania.player.music.model.Song;
import welrania.player.music.model.TypeSong;
import welrania.player.music.player.PlayerController;
import welrania.player.music.serialize.TypeDialog;
import welrania.player.music.util.PermissionHelper;

/**
 * Backs one song row. setSong stores the song, works out whether it is the one now playing, and
 * registers a listener on stateStore.currentSong. onCleared removes that listener under a key
 * built the same way. A click on play either toggles playback of the current song or hands the
 * controller the list matching the song's type, starting at this song. The overflow menu's items
 * depend on the song's type, and each choice goes to a dialog or to a playbackController queue
 * call.
 */
public class BaseSongViewModel extends BaseViewModel {

    @Inject
    PlayerController playbackController;
    @Inject
    PlaylistViewModel playlistStore;
    @Inject
    SongViewModel songStore;
    @Inject
    PreferenceStore playbackSettings;
    @Inject
    ViewState stateStore;

    Song song;
    /**
     * True when this row's song has the same id as the player's current song; it drives
     * getPauseVisibility.
     */
    boolean isCurrent = false;
    /**
     * Remembered in showPopupMenu so menu item 1 can pass it on to the download listener, which
     * needs a view's context.
     */
    View menuView;
    private PopupMenu.OnMenuItemClickListener menuItemListener = this::onMenuItemSelected;

    public BaseSongViewModel(FragmentManager fragmentManager, Application application) {
        super(application, fragmentManager);
        App.getAppComponent().inject(this);
    }

    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v, Gravity.END);
        menuView = v;
        // add menu items
        if (song.getType() != TypeSong.VK) {
            popupMenu.getMenu().add(0, 3, 0, getApplication().getString(2131689513));
        }
        // Items 14 (add to queue) and 13 (play next) are offered for every song.
        popupMenu.getMenu().add(0, 14, 0, getApplication().getString(2131689526));
        popupMenu.getMenu().add(0, 13, 0, getApplication().getString(2131689527));
        // Downloaded songs get 7 (delete confirmation) and 6 (rename dialog); all other songs get
        // 1 (download) instead.
        if (song.getType() == TypeSong.DOWNLOADS) {
            popupMenu.getMenu().add(0, 7, 0, getApplication().getString(2131689519));
            popupMenu.getMenu().add(0, 6, 0, getApplication().getString(2131689529));
        } else {
            popupMenu.getMenu().add(0, 1, 0, getApplication().getString(2131689520));
        }

        popupMenu.setOnMenuItemClickListener(menuItemListener);
        popupMenu.show();
    }

    private boolean onMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 1:
                // Going through the same listener as the download button means the includeSongs
                // check applies to this path too.
                getDownloadClickListener().onClick(menuView);
                return true;
            case 3:
                new AddToPlaylistDialog.Builder(fragmentManager)
                        .setPlaylists(playlistStore.queryAllPlaylists())
                        .addSong(song)
                        .setType(TypeDialog.ADD_SONG_TO_PLAYLIST)
                        .show();
                return true;
            case 6:
                new EditDialog.Builder(fragmentManager)
                        .setSong(song)
                        .setType(TypeDialog.RENAME_SONG)
                        .show();
                return true;
            case 14:
                playbackController.addSong(song);
                return true;
            case 13:
                playbackController.addNext(song);
                return true;
            case 7:
                new DeleteConfirmDialog.Builder(fragmentManager)
                        .withSong(song)
                        .withType(TypeDialog.DELETE_SONG)
                        .show();
                return true;
        }
        return false;
    }

    private void onDownloadClick(View v) {
        // When songStore.includeSongs is false, the permission rationale is shown instead of the
        // download dialog.
        if(songStore.includeSongs) {
            new EditDialog.Builder(fragmentManager)
                    .setSong(song)
                    .setType(TypeDialog.DOWNLOAD_SONG)
                    .show();
        } else {
            PermissionHelper.showPermissionRationale(v.getContext());
        }
    }

    /**
     * The parameter is the player's new song and shadows the field; only the ids are compared, and
     * the pause icon binding is refreshed.
     */
    private void onPlayerSongChanged(Song song) {
        isCurrent = (this.song.getId() == song.getId());
        notifyProperty(BR.pauseVisibility);
    }

    /**
     * If the song is not current, the now-playing sheet is shown or not according to the
     * open-player preference. The source list is chosen by type: VK uses recentSongs, DOWNLOADS
     * uses allSongs, and YOUTUBE_SEARCH and every other type use loadedSongs. Buffering is
     * requested only after setPlaylist has placed the song in the queue.
     */
    private void onPlayClick(View v) {
        if (isCurrent) {
            playbackController.togglePlayPause();
        } else {
            stateStore.showNowPlaying.setValue(playbackSettings.isOpenPlayerOnPlay());
            switch (song.getType()) {
                case VK:
                    playbackController.setPlaylist(songStore.recentSongs.getValue(), song);
                    break;
                case YOUTUBE_SEARCH:
                    playbackController.setPlaylist(songStore.loadedSongs.getValue(), song);
                    break;
                case DOWNLOADS:
                    playbackController.setPlaylist(songStore.allSongs.getValue(), song);
                    break;
                default:
                    playbackController.setPlaylist(songStore.loadedSongs.getValue(), song);
                    break;
            }
            playbackController.requestBuffering();
        }
    }

        public void setSong(Song song)
    {
        // A null song is ignored, leaving any earlier song and listener in place.
        if(song == null) {
            return;
        }

        this.song = song;
        Song currentSong = stateStore.currentSong.getValue();
        // Computed immediately, so the pause icon is correct before the first change event.
        isCurrent = currentSong != null && currentSong.getId() == song.getId();

        // The key joins the class's simple name and the song's track number, for example
        // "BaseSongViewModel3" for track 3. onCleared rebuilds the same string to remove the
        // listener.
        stateStore.currentSong.addListener(getClass().getSimpleName() + this.song.getTrackNumber(),
                this::onPlayerSongChanged);

        notifyProperty(BR.songName);
        notifyProperty(BR.pauseVisibility);
    }

    public String getSongTitle()
    {
        // Name and author are joined on two lines; before setSong this returns an empty string.
        if (song != null) {
            return song.getName() + "\n" + song.getAuthor();
        }
        return "";
    }

    public int getPauseVisibility()
    {
        return (isCurrent) ? (View.VISIBLE) : (View.GONE);
    }

    /**
     * The download control is hidden only for songs that are already downloads.
     */
    public int getDownloadVisibility() {
        return (song.getType() != TypeSong.DOWNLOADS) ? (View.VISIBLE) : (View.GONE);
    }

    public View.OnClickListener getPlayClickListener() {
        return v -> onPlayClick(v);
    }

    public View.OnClickListener getDownloadClickListener() {
        return v -> onDownloadClick(v);
    }

    public View.OnClickListener getMenuClickListener() {
        return v -> showPopupMenu(v);
    }

    @Override
    public void onCleared() {
        super.onCleared();

        // Without a song, no listener was ever registered, so there is nothing to remove.
        if (song != null) {
            stateStore.currentSong.removeListener(getClass().getSimpleName() + song.getTrackNumber());
        }
    }
}
