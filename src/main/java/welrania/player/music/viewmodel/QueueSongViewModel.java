/*
 * Backs one song row in the play queue. Its overflow menu is rebuilt on each click from the song's
 * type, and onMenuItemSelected maps the numeric item ids to dialogs, a download, or removal from
 * the queue through playbackController. A play click toggles the current song or moves the
 * controller to the index taken from the song's track number.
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
import welrania.player.music.model.TypeSong;
import welrania.player.music.serialize.TypeDialog;

public class QueueSongViewModel extends BaseSongViewModel {
    private PopupMenu.OnMenuItemClickListener menuListener;

    public QueueSongViewModel(FragmentManager fragmentManager, Application application) {
        super(fragmentManager, application);
        menuListener = this::onMenuItemSelected;
    }

    private void showPopupMenu(View menuView) {
        PopupMenu menu = new PopupMenu(menuView.getContext(), menuView, Gravity.END);
        // Kept so item 1 can pass the anchor view to the download listener.
        this.menuView = menuView;

        // VK songs get no add-to-playlist item (3).
        if( song.getType() != TypeSong.VK )
            menu.getMenu().add(Menu.NONE, 3, Menu.NONE,
                    getApp().getString(2131689513));
        menu.getMenu().add(Menu.NONE, 10, Menu.NONE,
                getApp().getString(2131689528));
        // Downloaded songs get delete (7) and rename (6). Every other type gets only the download
        // item (1), so rename is offered here for downloaded songs alone.
        if( song.getType() == TypeSong.DOWNLOADS ) {
            menu.getMenu().add(Menu.NONE, 7, Menu.NONE,
                    getApp().getString(2131689519));
            menu.getMenu().add(Menu.NONE, 6, Menu.NONE,
                    getApp().getString(2131689529));
        } else
            menu.getMenu().add(Menu.NONE, 1, Menu.NONE,
                    getApp().getString(2131689520));

        menu.setOnMenuItemClickListener( menuListener );
        menu.show();
    }

    private boolean onMenuItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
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
            case 10: {
                // Removes the song from the queue through the controller, with no confirmation
                // dialog.
                playbackController.removeSong(song);
                return true;
            }
            case 7: {
                new DeleteConfirmDialog.Builder(fragmentManager)
                        .withSong(song)
                        .withType(TypeDialog.DELETE_SONG)
                        .show();

                return true;
            }
            case 6: {
                new EditDialog.Builder(fragmentManager)
                        .setSong(song)
                        .setType(TypeDialog.RENAME_SONG)
                        .show();
                return true;
            }
        }
        // Unknown ids return false.
        return false;
    }

    private void onPlayClick(View playView) {
        if( isCurrent ) {
            playbackController.togglePlayPause();
        } else {
            // The track number is passed directly to playIndex as the queue index.
            playbackController.playIndex(song.getTrackNumber());
            playbackController.requestBuffering();
        }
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
