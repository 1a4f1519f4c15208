/*
 * Asks the user to confirm deleting one song or one playlist, and on the positive button passes
 * that item to the matching injected view model. The nested Builder creates the fragment, sets its
 * type, song or playlist, and shows it. onCreate must run the injection before the positive button
 * can be used. The type picks both the title and which delete runs; any type other than
 * DELETE_SONG or DELETE_PLAYLIST gets the song title and deletes nothing.
 */
package welrania.player.music.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import welrania.player.music.App;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.model.Playlist;
import welrania.player.music.model.Song;
import welrania.player.music.serialize.TypeDialog;

/**
 * Confirm playlist or song deletion dialog
 */
public class DeleteConfirmDialog extends BaseDialogFragment {
    /**
     * Both view models are assigned through DeleteConfirmDialogInjector and stay null until then.
     */
    PlaylistViewModel playlistRepository;
    SongViewModel songRepository;
    private Playlist playlist;
    private Song song;

    private void confirmDeletion() {
        // Runs only from the positive button; the negative button or a back press deletes nothing.
        switch (type) {
            case DELETE_SONG -> deleteSong();
            case DELETE_PLAYLIST -> deletePlaylist();
            default -> {
            }
        }
    }

    //Callback on positive button click
    private void onPositiveClick(DialogInterface dialogInterface, int i) {
        confirmDeletion();
    }

    //Delete the selected song
    private void deleteSong() {
        // A missing song is ignored, so a dialog built without withSong does nothing on confirm.
        if(song==null) return;
        songRepository.deleteSong(song);
    }

    //Delete the selected playlist
    private void deletePlaylist() {
        if (playlist == null) return;
        playlistRepository.deletePlaylist(playlist);
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps this instance across configuration changes, so the type, song and playlist set by
        // the Builder survive a rotation even though onSaveInstanceState stores nothing.
        setRetainInstance(true);
        String title;
        String okText;
        switch (type) {
            case DELETE_SONG -> {
                title = getString(2131689542);
                okText = getString(2131689519);
            }
            case DELETE_PLAYLIST -> {
                title = getString(2131689541);
                okText = getString(2131689519);
            }
            default -> {
                title = getString(2131689542);
                okText = getString(2131689519);
            }
        }
        // show() displays the dialog as it is built, and that same instance is kept in the base
        // field and returned; the null negative listener still closes it because AlertDialog
        // buttons dismiss on click.
        dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setPositiveButton(okText, this::onPositiveClick)
                .setNegativeButton(2131689517, null)
                .show();

        return dialog;
    }

    /**
     * Each with method writes straight into the single fragment made in the constructor and
     * returns the builder for chaining.
     */
    public static class Builder {

        private FragmentManager fragmentManager;
        DeleteConfirmDialog dialog;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            this.dialog = new DeleteConfirmDialog();
        }

        public Builder withPlaylist(Playlist playlist) {
            dialog.setPlaylist(playlist);
            return this;
        }

        public Builder withSong(Song song) {
            dialog.setSong(song);
            return this;
        }


        public Builder withType(TypeDialog type) {
            dialog.setType(type);
            return this;
        }

        public void show() {
            // The type's string form becomes the fragment tag.
            dialog.show(fragmentManager, dialog.type.toString());
        }


    }
}
