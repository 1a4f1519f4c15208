/*
 * Backs one song row inside a playlist. The row's overflow menu is built on each click with fixed
 * numeric item ids, and onMenuItemSelected maps each id to a dialog, a playlist store change or a
 * queue change on playbackController. A play click either toggles the current song or replaces the
 * queue with the playlist store's songs, starting at this song. song, menuView and isCurrent are
 * inherited from BaseSongViewModel, and setPlaylist supplies the playlist that removal needs.
 */
package welrania.player.music.viewmodel;

import android.app.Application;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import welrania.player.music.dialog.AddToPlaylistDialog;
import welrania.player.music.dialog.DeleteConfirmDialog;
import welrania.player.music.dialog.EditDialog;
import welrania.player.music.model.Playlist;
import welrania.player.music.model.TypeSong;
import welrania.player.music.serialize.TypeDialog;

public class PlaylistSongViewModel extends BaseSongViewModel {
    /**
     * Null until setPlaylist is called; item 11 does nothing while it is null.
     */
    private Playlist playlist;
    private PopupMenu.OnMenuItemClickListener menuListener;

    public PlaylistSongViewModel(FragmentManager fragmentManager, Application application) {
        super(fragmentManager, application);
        menuListener = this::onMenuItemSelected;
    }

    private void showPopupMenu(View menuView) {
        PopupMenu menu = new PopupMenu(menuView.getContext(), menuView, Gravity.END);
        // Kept so item 1 can hand the same view to the download click listener.
        this.menuView = menuView;

        // Each id added here has a matching case in onMenuItemSelected.
        menu.getMenu().add(Menu.NONE, 3, Menu.NONE,
                getApp().getString(2131689513));
        menu.getMenu().add(Menu.NONE, 11, Menu.NONE,
                getApp().getString(2131689528));
        menu.getMenu().add(Menu.NONE, 13, Menu.NONE,
                getApp().getString(2131689527));
        menu.getMenu().add(Menu.NONE, 14, Menu.NONE,
                getApp().getString(2131689526));
        menu.getMenu().add(Menu.NONE, 6, Menu.NONE,
                getApp().getString(2131689529));
        // Downloaded songs get item 7, which opens the delete dialog. Every other type gets item
        // 1, which runs the download listener.
        if( song.getType() == TypeSong.DOWNLOADS )
            menu.getMenu().add(Menu.NONE, 7, Menu.NONE,
                    getApp().getString(2131689519));
        else
            menu.getMenu().add(Menu.NONE, 1, Menu.NONE,
                    getApp().getString(2131689520));

        menu.setOnMenuItemClickListener( menuListener );
        menu.show();
    }

    private boolean onMenuItemSelected(MenuItem menuItem) {
        switch( menuItem.getItemId() ) {
            case 1: {
                getDownloadClickListener().onClick(menuView);
                return true;
            }
            case 3: {
                new AddToPlaylistDialog.Builder(fragmentManager)
                        .addSong(song)
                        .setPlaylists(playlistStore.queryAllPlaylists())
                        .setType(TypeDialog.ADD_SONG_TO_PLAYLIST)
                        .show();
                return true;
            }
            case 11:
                // Returns false, marking the click unhandled, when no playlist was set.
                if( playlist == null )
                    return false;

                playlistStore.removeSongFromPlaylist(playlist, song);

                return true;
            case 6: {
                new EditDialog.Builder(fragmentManager)
                        .setSong(song)
                        .setType(TypeDialog.RENAME_SONG)
                        .show();

                return true;
            }
            case 7: {
                new DeleteConfirmDialog.Builder(fragmentManager)
                        .withSong(song)
                        .withType(TypeDialog.DELETE_SONG)
                        .show();

                return true;
            }
            case 13: {
                playbackController.addNext(song);
                return true;
            }
            case 14: {
                playbackController.addSong(song);
                return true;
            }
        }

        return false;
    }

    private void onPlayClick(View playView) {
        if( isCurrent ) {
            // A click on the row that is already current toggles play/pause instead of restarting
            // the song.
            playbackController.togglePlayPause();
        } else {
            // showNowPlaying is set before the queue is replaced, so it is already on when
            // setPlaylist runs.
            if( playbackSettings.isOpenPlayerOnPlay() )
                stateStore.showNowPlaying.setValue(true);

            // The queue comes from playlistStore.songs, not from the playlist field, and this
            // row's song is the start point. requestBuffering follows the queue change.
            playbackController.setPlaylist(playlistStore.songs.getValue(), song);
            playbackController.requestBuffering();
        }
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    @Override
    public View.OnClickListener getPlayClickListener() {
        return this::onPlayClick;
    }

    @Override
    public View.OnClickListener getMenuClickListener() {
        return this::showPopupMenu;
    }
}
