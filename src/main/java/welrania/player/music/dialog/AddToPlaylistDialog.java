/*
 * Lets the user pick one playlist from a list and adds a set of songs to it, with a second button
 * that hands off to a create-playlist EditDialog. A caller fills the Builder with songs, playlists
 * and a TypeDialog. show() copies these into the fragment's arguments Bundle, and onCreateDialog
 * reads them back so they survive re-creation. It then builds an AlertDialog whose rows are the
 * playlist names, and tapping row which adds the songs through the injected PlaylistViewModel.
 */
package welrania.player.music.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import welrania.player.music.App;
import welrania.player.music.R;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.model.Playlist;
import welrania.player.music.model.Song;
import welrania.player.music.serialize.TypeDialog;
import welrania.player.music.util.Logger;

public class AddToPlaylistDialog extends BaseDialogFragment {
    /**
     * Package-private so AddToPlaylistInjector can assign it; onPlaylistPicked calls it, so it
     * must be set before any row is tapped.
     */
    PlaylistViewModel playlistRepository;
    
    private static final String    TAG                   = EditDialog.class.getName ();

    /**
     * These keys are built from EditDialog's class name, so their strings equal EditDialog's own
     * TYPE, SONGS and PLAYLIST keys; each dialog reads only its own arguments Bundle.
     */
    private static final String    TYPE_KEY              = EditDialog.class.getName () +
                                                           "_TYPE";
    private static final String    SONGS_KEY             = EditDialog.class.getName () +
                                                           "_SONGS";
    private static final String    PLAYLIST_KEY          = EditDialog.class.getName () +
                                                           "_PLAYLIST";
    private              ArrayList <Song>     songs;
    private              ArrayList <Playlist> playlists;



    private DialogInterface.OnClickListener itemClickListener = this::onPlaylistPicked;

    /**
     * which is the tapped row index, and rows come from getPlaylistNames in list order, so
     * playlists.get(which) is the playlist shown on that row. When songs or playlists is missing
     * or empty nothing is added, but the toast is still shown.
     */
    private void onPlaylistPicked(DialogInterface dialog,
                                  int which) {
        if (songs != null && playlists != null && !playlists.isEmpty ()) {
            playlistRepository.addSongsToPlaylist (playlists.get (which),
                                                   songs);
        }
        Toast.makeText (getContext (),
                        getString (R.string.added_to_playlist),
                        Toast.LENGTH_SHORT)
             .show ();
    }

    private static void onButtonClick(View view) {

    }

    /**
     * Keeps the order of playlists, so index i of the result labels playlists.get(i); an empty
     * list gives a zero-length array and no rows. playlists must be non-null here.
     */
    private String[] getPlaylistNames() {
        String[] names = new String[playlists.size ()];
        if (!playlists.isEmpty ()) {
            for (int i = 0; i < playlists.size (); i++) {
                names[i] = playlists.get (i).getName ();
            }
        }
        return names;
    }

    /**
     * Copies into a new ArrayList, which the Builder later stores as a Parcelable list; passing
     * null throws from the ArrayList constructor.
     */
    public void setSongs(List <Song> songs) {
        this.songs = new ArrayList <> (songs);
    }

    public void setPlaylists(List <Playlist> playlists) {
        this.playlists = new ArrayList <> (playlists);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        App.getAppComponent ().inject (this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retaining the instance keeps songs, playlists and type across configuration changes; the
        // arguments Bundle read below restores them when the fragment is rebuilt from saved state.
        setRetainInstance (true);
        Bundle args = getArguments ();
        // Missing arguments request a dismiss, but building still goes on using the type set
        // earlier through setType.
        if (args == null) dismiss ();
        if (args != null) {
            String type = args.getString (TYPE_KEY);
            // State is reloaded only for a non-empty type string; valueOf throws if it is not a
            // TypeDialog constant name, and lists absent from the Bundle come back as null.
            if (type != null && !type.isEmpty ()) {
                this.type = TypeDialog.valueOf (type);
                Logger.logDebug (this, type);
                songs = args.getParcelableArrayList (SONGS_KEY);
                playlists = args.getParcelableArrayList (PLAYLIST_KEY);
            }
        }
        Context context = getContext ();
        Button positiveButton = new Button (context);
        positiveButton.setText (R.string.create_playlist);
        positiveButton.setOnClickListener (AddToPlaylistDialog::onButtonClick);
        String title;
        // Only the title depends on type: ADD_QUEUE_TO_PLAYLIST gets its own text, every other
        // type falls back to add_to_playlist, and all get the same rows and buttons.
        switch (type) {
            case ADD_SONG_TO_PLAYLIST:
                title = getString (R.string.add_to_playlist);

                break;
            case ADD_QUEUE_TO_PLAYLIST:
                title = getString (R.string.add_queue_to_playlists);
                break;

            default:
                title = getString (R.string.add_to_playlist);
        }
        dialog = new AlertDialog.Builder (context)
                .setTitle (title)
                .setItems (getPlaylistNames (),itemClickListener)
                .setNegativeButton (R.string.cancel,
                                    null)
                .setPositiveButton (R.string.create_playlist,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens a CREATE_PLAYLIST EditDialog with no song, playlist or songs, so it
                    // shows the empty playlist-name layout, then closes this picker.
                    new EditDialog.Builder (getFragmentManager ())
                         .setType (TypeDialog.CREATE_PLAYLIST)
                         .show ();
                    dismiss();
                }
            })
                .show ();
        return dialog;
    }

    /**
     * Stores songs, playlists and type directly on a new dialog instance; show() then mirrors them
     * into the arguments so they outlive re-creation.
     */
    public static class Builder {
        AddToPlaylistDialog mAddToPlaylistDialog;
        private FragmentManager mFragmentManager;

        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
            mAddToPlaylistDialog = new AddToPlaylistDialog();
        }

        public Builder setSongs(List <Song> songs) {
            mAddToPlaylistDialog.setSongs (songs);
            return this;
        }

        /**
         * Replaces any songs set earlier with a one-element list rather than appending to them.
         */
        public Builder addSong(Song song) {
            List <Song> songs = new ArrayList<> ();
            songs.add (song);
            mAddToPlaylistDialog.setSongs (songs);
            return this;
        }

        public Builder setType(TypeDialog type) {
            mAddToPlaylistDialog.setType (type);
            return this;
        }

        /**
         * setType must be called before show, because type.name() is read without a null check;
         * playlists and songs go into the Bundle only when set, and onCreateDialog then reads null
         * for them.
         */
        public void show() {
            Bundle args = new Bundle ();
            args.putString (TYPE_KEY,
                            mAddToPlaylistDialog.type.name ());


            if (mAddToPlaylistDialog.playlists != null) {
                args.putParcelableArrayList (PLAYLIST_KEY,
                                             mAddToPlaylistDialog.playlists);
            }
            if (mAddToPlaylistDialog.songs != null) {
                args.putParcelableArrayList (SONGS_KEY,
                                             mAddToPlaylistDialog.songs);
            }
            mAddToPlaylistDialog.setArguments (args);

            mAddToPlaylistDialog.show (mFragmentManager,
                                       AddToPlaylistDialog.TAG);
        }

        public Builder setPlaylists(List <Playlist> playlists) {
            mAddToPlaylistDialog.setPlaylists (playlists);
            return this;
        }
    }
}
