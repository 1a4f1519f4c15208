/*
 * One dialog fragment handles several text-entry tasks, chosen by a TypeDialog: renaming or
 * downloading a song; saving, creating, renaming or downloading a playlist; and searching by an
 * id. The Builder stores type, song, playlist and songs on a new instance, and show() copies them
 * into the arguments Bundle. onCreateDialog reads them back, picks a layout, fills and labels the
 * fields, and builds an AlertDialog. Each edit to the name runs onTextChanged, which revalidates
 * it so updateConfirmButton can enable or disable the positive button. A positive click runs
 * confirmAction for the same type.
 */
package welrania.player.music.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import welrania.player.music.App;
import welrania.player.music.DownloadService;
import welrania.player.music.R;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.event.ThemeHelper;
import welrania.player.music.model.Playlist;
import welrania.player.music.model.Song;
import welrania.player.music.serialize.TypeDialog;
import welrania.player.music.util.Logger;
import welrania.player.music.util.PermissionHelper;

public class EditDialog extends BaseDialogFragment implements TextWatcher {
    /**
     * These four are package-private so EditDialogInjector can set them; they must be in place
     * before onCreateDialog and the confirm actions use them.
     */
    SongViewModel          songRepository;
    ThemeHelper            colorProvider;
    PlaylistViewModel      playlistRepository;
    PreferenceStore settings;


    private static final String TAG = "welrania.player.music.d.e";
    private static final String TYPE_KEY = EditDialog.class.getName () + "_TYPE";
    private static final String SONGS_KEY = EditDialog.class.getName () + "_SONGS";
    private static final String SONG_KEY = EditDialog.class.getName () + "_SONG";
    private static final String PLAYLIST_KEY = EditDialog.class.getName () + "_PLAYLIST";
    private ArrayList<Song> songs;
    private Playlist playlist;
    private Song song;
    private TextInputLayout nameLayout;
    private AppCompatEditText nameInput;
    private TextInputLayout authorLayout;
    private AppCompatEditText authorInput;
    /**
     * Holds the last value chosen through itemSelectedListener and stays empty until a selection
     * is made.
     */
    private String             selectedValue            = "";
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener () {
        @Override
        public void onItemSelected(AdapterView <?> parent, View view, int position, long id) {
            // position indexes R.array.directions, so the adapter's entries must follow that
            // array's order.
            List <String> values = Arrays.asList (getResources ().getStringArray (R.array.directions));
            selectedValue = values.get (position);

        }

        @Override
        public void onNothingSelected(AdapterView <?> parent) {
        }
    };

    private void onPositiveClick(DialogInterface dialog,
                                 int which) {
        confirmAction ();
    }

    /**
     * When the stored music directory is empty, OptionsDialog opens with "SD"; otherwise tree
     * access is requested through PermissionHelper for the activity.
     */
    private void onDownloadClick(View view) {
        if (settings.getMusicDirectory ().isEmpty ())
            new OptionsDialog.Launcher (getFragmentManager ()).show ("SD");
        else PermissionHelper.requestTreeAccess (getActivity ());
    }

    /**
     * The validator's result goes straight to updateConfirmButton, where null enables the button
     * and any text is shown as the error.
     */
    private void checkPlaylistName(String playlistName) {
        updateConfirmButton (playlistRepository.validatePlaylistName (playlistName));
    }

    /**
     * Shared by SAVE_PLAYLIST (download false) and DOWNLOAD_PLAYLIST (download true). The typed
     * name overwrites the playlist object's name before the copy is requested; an empty name shows
     * the fill-name error and requests nothing.
     */
    private void savePlaylist(boolean download) {
        if (playlist == null || nameInput == null) return;
        if (nameInput.getText ().toString ().isEmpty ()) {
            updateConfirmButton (getString (R.string.please_fill_playlist_name));
            return;
        }
        playlist.setName (nameInput.getText ().toString ());
        playlistRepository.requestCopyPlaylist (playlist,
                                                download);
    }

    /**
     * Returns true when the name is rejected and false when it passes. Example: "" sets
     * please_fill_song_name and returns true; a name that isSongAvailable reports as taken sets
     * please_fill_different_song_name and returns true; otherwise the error clears and the result
     * is false. isSongDownload is passed through to isSongAvailable.
     */
    private boolean validateSongName(String songName,
                                     boolean isSongDownload) {
        if (songName.length () > 0) {
            if (songRepository.isSongAvailable (songName,
                                                isSongDownload)) {
                updateConfirmButton (getString (R.string.please_fill_different_song_name));
                return true;
            } else updateConfirmButton (null);
            return false;
        } else updateConfirmButton (getString (R.string.please_fill_song_name));
        return true;
    }

    /**
     * null means valid: accent colour, enabled button and a cleared error on nameLayout. Any text
     * disables the button, switches it to the shadow colour and shows the text as the error. Does
     * nothing while dialog is null.
     */
    private void updateConfirmButton(@Nullable String errorText) {
        if (dialog == null) return;
        Button button = dialog.getButton (AlertDialog.BUTTON_POSITIVE);
        if (errorText == null) {
            button.setTextColor (ResourcesCompat.getColor (getResources (),
                                                           R.color.colorAccent,
                                                           getActivity ().getTheme ()));
            button.setEnabled (true);
            nameLayout.setError ("");
        } else {
            button.setTextColor (ResourcesCompat.getColor (getResources (),
                                                           R.color.design_fab_shadow_start_color,
                                                           getActivity ().getTheme ()));
            button.setEnabled (false);
            nameLayout.setError (errorText);

        }
    }

    /**
     * Only the song layout has the author views, so this needs song and authorInput;
     * onCreateDialog provides both by choosing dialog_edit whenever song is non-null.
     */
    private void fillSongFields() {
        if (song != null) {
            nameInput.setText (song.getName ());
            authorInput.setText (song.getAuthor ());

            nameLayout.setHint (getString (R.string.song_name_hint));
            authorLayout.setHint (getString (R.string.please_fill_author_name));
        }
    }

    private void fillPlaylistFields() {
        if (playlist != null) {
            nameInput.setText (playlist.getName ());
        }
    }

    /**
     * Runs on a positive click; types without a case here, such as ADD_SONG_TO_PLAYLIST, do
     * nothing.
     */
    private void confirmAction() {
        switch (type) {
            case RENAME_SONG:
                renameSong ();
                break;
            case DOWNLOAD_SONG:
                downloadSong ();
                break;
            case SAVE_PLAYLIST:
                savePlaylist (false);
                break;
            case CREATE_PLAYLIST:
                createPlaylist ();
                break;
            case RENAME_PLAYLIST:
                renamePlaylist ();
                break;
            case DOWNLOAD_PLAYLIST:
                savePlaylist (true);
                break;
            case SEARCH_BY_VK_ID:
                searchByVkId ();
                break;
        }
    }

    /**
     * songs is passed on as given, possibly null when the Builder set none; any exception thrown
     * by the create call or the log line is printed and swallowed.
     */
    private void createPlaylist() {
        if (nameInput == null) return;
        if (nameInput.getText ().toString ().isEmpty ()) {
            updateConfirmButton (getString (R.string.please_fill_playlist_name));
            return;
        }
        String playlistName = nameInput.getText ().toString ();
        try {
            playlistRepository.createPlaylist (playlistName,
                                               songs);
            Logger.logDebug (this,
                             "mSongs " + songs.size ());
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    private void renamePlaylist() {
        if (playlist == null || nameInput == null) return;
        if (nameInput.getText ().toString ().isEmpty ()) {
            updateConfirmButton (getString (R.string.please_fill_playlist_name));
            return;
        }
        // Renames the passed playlist object in place, then hands it to the repository's
        // renamePlaylist.
        playlist.setName (nameInput.getText ().toString ());
        playlistRepository.renamePlaylist (playlist);
    }

    /**
     * No empty-name check here: validateSongName keeps the positive button disabled while the name
     * is empty or taken. Needs song and authorInput, which exist only with the song layout.
     */
    private void renameSong() {
        String name = nameInput.getText ().toString ();
        song.setName (name);
        song.setAuthor (authorInput.getText ().toString ());
        songRepository.updateSong (song);

    }
    /**
     * The typed text becomes the search filter and a fixed audio.get query prefix is stored;
     * recentRequest is set to false only after both settings are written. Empty input changes
     * nothing.
     */
    private void searchByVkId() {
        String name = nameInput.getText ().toString ();
        if(name.isEmpty ())return;
        settings.setSearchQuery ("method=audio.get&offset=0&link=");
        settings.setFilter (name);
        Logger.logDebug (this,
                         "searchVkID" + name);
        songRepository.recentRequest.setValue (false);
    }

    /**
     * Copies the edited name and author onto song, then passes it to DownloadService as a
     * Parcelable extra, alongside the set.song action-type extra.
     */
    private void downloadSong() {
        String name = nameInput.getText ().toString ();
        song.setName (name);
        song.setAuthor (authorInput.getText ().toString ());
        Logger.logDebug (this,
                         song.getLocation ().toString ());

        Intent intent = new Intent (getContext (),
                                    DownloadService.class);
        intent.putExtra ("welrania.player.music.download.service.action.type",
                         "welrania.player.music.download.service.set.song");
        intent.putExtra ("welrania.player.music.download.service.set.song.val",
                         song);
        getContext ().startService (intent);

    }

    public void setSongs(List <Song> songs) {
        this.songs = new ArrayList <> (songs);
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        App.getAppComponent ().inject (this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Retains the instance so type, song, playlist and songs survive configuration changes;
        // the arguments restore them if the fragment is recreated.
        setRetainInstance (true);
        View inflate = null;
        String positiveText;
        String title;
        Bundle args = getArguments ();
        // Missing arguments request a dismiss, but building continues with the fields set earlier
        // through the setters.
        if (args == null) dismiss ();
        if (args != null) {
            String type = args.getString (TYPE_KEY);
            if (type != null && !type.isEmpty ()) {
                this.type = TypeDialog.valueOf (type);
                song = args.getParcelable (SONG_KEY);
                playlist = args.getParcelable (PLAYLIST_KEY);
                songs = args.getParcelableArrayList (SONGS_KEY);
            }
        }
        // A non-null song selects the layout with author fields. Every other case, SEARCH_BY_VK_ID
        // included, uses the playlist layout, which leaves authorLayout and authorInput null.
        if (song != null) {
            inflate = LayoutInflater.from (getContext ()).inflate (R.layout.dialog_edit,
                                                                   null);

            authorLayout = inflate.findViewById (R.id.song_author_edit_dialog_layout);
            authorInput = inflate.findViewById (R.id.song_author_edit_dialog);

        } else {
            inflate = LayoutInflater.from (getContext ()).inflate (R.layout.dialog_edit_playlist,
                                                                   null);
        }

        nameLayout = inflate.findViewById (R.id.edit_dialog_layout);
        nameInput = inflate.findViewById (R.id.edit_dialog_input);
        nameInput.addTextChangedListener (this);
        // Only this container from the inflated view is passed to setView; the per-type extras
        // below are appended to it.
        LinearLayout linearLayout = inflate.findViewById (android.support.design.R.id.content);

        switch (type) {
            case RENAME_SONG:
                fillSongFields ();
                title = getString (R.string.rename_song);
                positiveText = getString (R.string.rename);
                // This runs before dialog is assigned on a first build, so the button state it
                // sets is applied again by the onTextChanged call after show.
                validateSongName (song.getName (),
                                  false);
                break;
            case DOWNLOAD_SONG:
                fillSongFields ();
                title = getString (R.string.download_song);
                positiveText = getString (R.string.download);
                validateSongName (song.getName (),
                                  true);
                // View.setBackgroundTintList needs API 21, so older devices get no
                // change-directory button.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Button downloadButton = new Button (getContext ());
                    downloadButton.setText (R.string.change_directory);
                    downloadButton.setGravity (Gravity.CENTER);
                    downloadButton.setBackgroundTintList (ColorStateList.valueOf (colorProvider.getCurrentColor ()));
                    downloadButton.setTextColor (ContextCompat.getColor (getContext (),
                                                                         R.color.h));
                    downloadButton.setOnClickListener (this::onDownloadClick);
                    linearLayout.addView (downloadButton);
                }
                break;
            case SAVE_PLAYLIST:
                fillPlaylistFields ();
                title = getString (R.string.save_list_dialog);
                positiveText = getString (R.string.save);
                nameLayout.setHint (getString (R.string.new_list_title_hint));
                break;
            case CREATE_PLAYLIST:
                fillPlaylistFields ();
                title = getString (R.string.create_playlist);
                positiveText = getString (R.string.create);
                nameLayout.setHint (getString (R.string.new_list_title_hint));
                break;
            case RENAME_PLAYLIST:
                fillPlaylistFields ();
                title = getString (R.string.rename_playlist);
                positiveText = getString (R.string.rename);
                nameLayout.setHint (getString (R.string.new_list_title_hint));
                break;
            case DOWNLOAD_PLAYLIST:
                fillPlaylistFields ();
                title = getString (R.string.download_playlist);
                positiveText = getString (R.string.download);
                nameLayout.setHint (getString (R.string.new_list_title_hint));
                break;
            case SEARCH_BY_VK_ID:
                title = getString (R.string.search_by_id_title);
                positiveText = getString (R.string.search);
                nameInput.setText (settings.getFilter ());
                TextView spinnerLabel = new TextView (getContext ());
                spinnerLabel.setText (getString (R.string.vk_warning_message));
                spinnerLabel.setTextSize (18);
                linearLayout.addView (spinnerLabel);
                nameLayout.setHint (getString (R.string.track_vk_address));
                break;
            // Any other TypeDialog value gets create-playlist labels, with no fields filled and no
            // validation.
            default:
                title = getString (R.string.create_playlist);
                positiveText = getString (R.string.create);

        }

        dialog = new AlertDialog.Builder (getContext ())
                .setTitle (title)
                .setView (linearLayout)
                .setPositiveButton (positiveText,
                                    this::onPositiveClick)
                .setNegativeButton (R.string.cancel,
                                    null)
                .show ();
        // Replays validation on the current text now that dialog exists, so the positive button
        // starts enabled or disabled to match the prefilled name.
        onTextChanged (nameInput.getText (),
                       0,
                       0,
                       0);
        return dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s,
                                  int start,
                                  int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s,
                              int start,
                              int before,
                              int count) {

        // Runs on every edit; SEARCH_BY_VK_ID and any type without a case are not checked, so
        // their button stays enabled.
        switch (type) {
            case CREATE_PLAYLIST:
                checkPlaylistName (s.toString ());
                break;
            case RENAME_PLAYLIST:
                checkPlaylistName (s.toString ());
                break;
            case SAVE_PLAYLIST:
                checkPlaylistName (s.toString ());
                break;
            case RENAME_SONG:
                validateSongName (s.toString (),
                                  false);
                break;
            case DOWNLOAD_SONG:
                validateSongName (s.toString (),
                                  true);
                break;
            case DOWNLOAD_PLAYLIST:
                checkPlaylistName (s.toString ());
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Stores values directly on a new EditDialog; show() mirrors them into arguments so they
     * outlive re-creation.
     */
    public static class Builder {
        EditDialog  dialog;
        private FragmentManager fragmentManager;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            dialog = new EditDialog ();
        }

        public Builder setSongs(List <Song> songs) {
            dialog.setSongs (songs);
            return this;
        }

        public Builder setPlaylist(Playlist playlist) {
            dialog.setPlaylist (playlist);
            return this;
        }

        public Builder setSong(Song song) {
            dialog.setSong (song);
            return this;
        }

        public Builder setType(TypeDialog type) {
            dialog.setType (type);
            return this;
        }

        /**
         * setType must come before show, because type.name() is read without a null check; song,
         * playlist and songs are put into the Bundle only when set.
         */
        public void show() {
            Bundle args = new Bundle ();
            args.putString (TYPE_KEY,
                            dialog.type.name ());

            if (dialog.song != null) {
                args.putParcelable (SONG_KEY,
                                    dialog.song);
            }
            if (dialog.playlist != null) {
                args.putParcelable (PLAYLIST_KEY,
                                    dialog.playlist);
            }
            if (dialog.songs != null) {
                args.putParcelableArrayList (SONGS_KEY,
                                             dialog.songs);
            }
            dialog.setArguments (args);

            dialog.show (fragmentManager,
                         TAG);
        }

    }
}
