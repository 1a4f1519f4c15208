/*
 * Holds the playlist screen's data as observable lists and runs its loads, edits, copies and file
 * import and export. Setting one of the three request observables fires a listener registered in
 * the constructor, which turns viewState.refreshing on and schedules a loader on the io scheduler;
 * the loader writes playlists or songs and turns refreshing off. The selected playlist is shared
 * state: selectPlaylist and fetchPlaylistSongs set it and the song loaders read it, so a selection
 * must come before a songs request or the song list is emptied. A playlist with no web id is read
 * from MusicRepository, one with a web id from the song repository page by page. Export writes
 * every local playlist with its songs to one JSON file through Gson with Uri and TypeSong
 * adapters, import turns that file back into new local playlists, and both report through a Toast
 * posted to the main thread.
 */
package welrania.player.music.event;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import welrania.player.music.App;
import welrania.player.music.DownloadService;
import welrania.player.music.R;
import welrania.player.music.fetch.YoutubeFetcher;
import welrania.player.music.model.Playlist;
import welrania.player.music.model.Song;
import welrania.player.music.model.TypeSong;
import welrania.player.music.serialize.ExportPlaylists;
import welrania.player.music.util.ObservableValue;
import welrania.player.music.util.CommonUtils.TypeSongDeserializer;
import welrania.player.music.util.CommonUtils.TypeSongSerializer;
import welrania.player.music.util.CommonUtils.UriDeserializer;
import welrania.player.music.util.CommonUtils.UriSerializer;

public class PlaylistViewModel {

    /**
     * Computed once when the class loads. Import and export use this same file, and every import
     * or export message shows the path.
     */
    private static final String exportPath = Environment.getExternalStorageDirectory() + "/exportPlaylists.json";
    /**
     * createPlaylist and loadPlaylists add to this list in place and then set the same instance
     * again to notify listeners, while deletePlaylist and renamePlaylist set a fresh copy.
     */
    public final ObservableValue<List<Playlist>> playlists = new ObservableValue<>();
    public final ObservableValue<List<Song>> songs = new ObservableValue<>();
    /**
     * The Boolean set on each request observable is handed to its loader as a flag: here it is
     * loadMore, on songsRequest it is newPage, and on selectedSongsRequest it is ignored.
     */
    public final ObservableValue<Boolean> playlistsRequest = new ObservableValue<>();
    public final ObservableValue<Boolean> songsRequest = new ObservableValue<>();
    public final ObservableValue<Boolean> selectedSongsRequest = new ObservableValue<>();
    /**
     * Package-private so PlaylistViewModelInjector, in the same package, can assign the
     * collaborators.
     */
    ViewState viewState;
    Context context;
    PreferenceStore preferences;
    YoutubeFetcher songRepository;
    /**
     * Read by both song loaders on io threads and written by selectPlaylist and
     * fetchPlaylistSongs.
     */
    private Playlist selectedPlaylist;

    public PlaylistViewModel() {
        // Called before the listeners are registered, since every request handler reads viewState
        // and the other collaborator fields.
        App.getAppComponent().inject(this);
        // Mutable empty lists, so the first in-place add in createPlaylist or
        // removeSongFromPlaylist has a list to work on.
        playlists.setValue(new ArrayList<>());
        songs.setValue(new ArrayList<>());

        // Each listener is keyed by this class's simple name.
        playlistsRequest.addListener(getClass().getSimpleName(), this::requestPlaylists);
        songsRequest.addListener(getClass().getSimpleName(), this::requestPlaylistSongs);
        selectedSongsRequest.addListener(getClass().getSimpleName(), this::requestSelectedSongs);
    }

    /**
     * Always loads every page of the selected playlist through loadSelectedSongs, whatever value
     * was set.
     */
    private void requestSelectedSongs(Boolean ignored) {
        viewState.refreshing.setValue(true);
        Schedulers.io().scheduleDirect(this::loadSelectedSongs);
    }

    private void scheduleDownload(ArrayList<Song> songsToCopy) {
        // Starting the service is posted to the main looper because copyPlaylist calls this from
        // an io thread.
        AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> startDownloadService(songsToCopy));
    }

    private void requestPlaylistSongs(Boolean newPage) {
        viewState.refreshing.setValue(true);
        Schedulers.io().scheduleDirect(() -> loadPlaylistSongs(newPage));
    }

    private void startDownloadService(ArrayList<Song> songsToCopy) {
        Intent intent = new Intent(context, DownloadService.class);
        // The action extra tells the service to take the attached list as its download queue.
        intent.putExtra("welrania.player.music.download.service.action.type",
                "welrania.player.music.download.service.set.queue");
        intent.putParcelableArrayListExtra("welrania.player.music.download.service.set.queue.val", songsToCopy);
        context.startService(intent);
    }

    /**
     * Local playlists are read from MusicRepository with no filter. For a remote one the song
     * repository returns a page; with newPage true that page is appended to the list currently in
     * songs and that same list object is returned, so 20 shown songs plus a page of 20 give one
     * list of 40. With newPage false the page alone replaces what is shown.
     */
    private List<Song> queryPlaylistSongs(Playlist playlist, boolean newPage) {
        if (playlist.getWebId() == null) {
            return MusicRepository.getPlaylistSongs(context, playlist, null);
        } else {
            List<Song> songs = songRepository.getPlaylistSongs(playlist, newPage);
            if (newPage) {
                List<Song> currentSongs = this.songs.getValue();
                if (currentSongs == null) {
                    currentSongs = new ArrayList<>();
                }
                currentSongs.addAll(songs);
                return currentSongs;
            }
            return songs;
        }
    }

    /**
     * Runs on an io thread. With no selection the song list is cleared; refreshing is turned off
     * in both cases.
     */
    private void loadPlaylistSongs(boolean newPage) {
        if (selectedPlaylist == null) {
            songs.setValue(Collections.emptyList());
        } else {
            songs.setValue(queryPlaylistSongs(selectedPlaylist, newPage));
        }
        viewState.refreshing.setValue(false);
    }

    private List<Playlist> queryPlaylists() {
        // Local playlists come first. Remote ones are appended only when isOnlineEnabled() is true.
        List<Playlist> playlists = MusicRepository.queryPlaylists(context, preferences.getSearchText(), null);
        if (!preferences.isOnlineEnabled()) {
            return playlists;
        }
        // The false flag here matches the true that loadPlaylists passes when it wants a further
        // remote page.
        playlists.addAll(songRepository.getPlaylists(false));
        return playlists;
    }

    private void requestPlaylists(Boolean loadMore) {
        viewState.refreshing.setValue(true);
        Schedulers.io().scheduleDirect(() -> loadPlaylists(loadMore));
    }

    /**
     * Runs on an io thread from requestCopyPlaylist. Only the first page of the source playlist is
     * fetched and stored under the same name as a new local playlist. For the download, the songs
     * are read back from storage for the new playlist rather than taken from the fetched list, and
     * the service receives them as an ArrayList because the intent extra needs one.
     */
    private void copyPlaylist(Playlist playlist, boolean scheduleDownload) {
        List<Song> songs = songRepository.getPlaylistSongs(playlist, false);
        Playlist createdPlaylist = createPlaylist(playlist.getName(), songs);
        if (scheduleDownload) {
            scheduleDownload(new ArrayList<>(MusicRepository.getPlaylistSongs(context, createdPlaylist, null)));
        }
        viewState.refreshing.setValue(false);
    }

    /**
     * Runs on an io thread from requestImport. The file is read fully into one string before
     * parsing, so a malformed file fails in fromJson and no playlist is created. An empty file
     * makes Gson return null, nothing is created and the success message is still posted.
     */
    private void importPlaylists() {
        try (BufferedReader reader = new BufferedReader(new FileReader(exportPath))) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Uri.class, new UriDeserializer())
                    .registerTypeAdapter(TypeSong.class, new TypeSongDeserializer())
                    .create();
            StringBuilder jsonBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                jsonBuilder.append(line);
            }
            ExportPlaylists exportPlaylists = gson.fromJson(jsonBuilder.toString(), ExportPlaylists.class);
            if (exportPlaylists != null) {
                // The file lists the newest first and createPlaylist prepends each playlist, so the
                // list is read from its end to keep the exported order.
                Collections.reverse(exportPlaylists.playlists);
                // Each imported playlist goes through createPlaylist, so it gets a fresh id from
                // MusicRepository and is prepended to the shown list; names are not checked
                // against existing playlists.
                for (Playlist playlist : exportPlaylists.playlists) {
                    createPlaylist(playlist.getName(), playlist.songs);
                }
            }
            AndroidSchedulers.mainThread().scheduleDirect(this::showImportSuccess);
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            AndroidSchedulers.mainThread().scheduleDirect(this::showImportError);
        }
    }

    private void loadPlaylists(boolean loadMore) {
        // loadMore with online enabled appends the next remote page to the shown list. Otherwise
        // the whole list is rebuilt.
        if (loadMore && preferences.isOnlineEnabled()) {
            // Appends the next remote page to the shown list in place, then sets the same instance
            // again so listeners are notified.
            playlists.getValue().addAll(songRepository.getPlaylists(true));
            playlists.setValue(playlists.getValue());
        } else {
            playlists.setValue(queryPlaylists());
        }
        viewState.refreshing.setValue(false);
    }

    private void showImportError() {
        // Toast has to run on the main thread, which is why both import results are posted there
        // by scheduleDirect.
        Toast.makeText(context, context.getString(2131689780, exportPath), Toast.LENGTH_LONG).show();
    }

    private void showImportSuccess() {
        Toast.makeText(context, context.getString(2131689664), Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on an io thread from requestExport. Only local playlists are exported, unfiltered, each
     * with its stored songs attached before the whole set is turned into JSON.
     */
    private void exportPlaylists() {
        ExportPlaylists exportPlaylists = new ExportPlaylists();
        exportPlaylists.playlists = MusicRepository.queryPlaylists(context, "", null);
        for (Playlist playlist : exportPlaylists.playlists) {
            playlist.songs = MusicRepository.getPlaylistSongs(context, playlist, null);
        }
        String json = new GsonBuilder()
                .registerTypeAdapter(Uri.class, new UriSerializer())
                .registerTypeAdapter(TypeSong.class, new TypeSongSerializer())
                .create()
                .toJson(exportPlaylists);
        try {
            File file = new File(exportPath);
            // The result is not checked; FileWriter creates the file if needed and overwrites any
            // earlier content.
            file.createNewFile();
            try (FileWriter writer = new FileWriter(file)) {
                writer.write(json);
                writer.flush();
            }
            AndroidSchedulers.mainThread().scheduleDirect(this::showExportSuccess);
        } catch (IOException e) {
            e.printStackTrace();
            AndroidSchedulers.mainThread().scheduleDirect(this::showExportError);
        }
    }

    private void showExportSuccess() {
        Toast.makeText(context, context.getString(2131689779, exportPath), Toast.LENGTH_LONG).show();
    }

    private void showExportError() {
        Toast.makeText(context, context.getString(R.string.export_error, exportPath), Toast.LENGTH_LONG).show();
    }

    /**
     * fetchPlaylistSongs sets selectedPlaylist to the same playlist again and gathers every page,
     * not just the next one.
     */
    private void loadSelectedSongs() {
        if (selectedPlaylist == null) {
            songs.setValue(new ArrayList<>());
        } else {
            songs.setValue(fetchPlaylistSongs(selectedPlaylist));
        }
        viewState.refreshing.setValue(false);
    }

    /**
     * Returns an error message to show, or null when the name can be used. A null or blank name is
     * rejected before storage is queried; the existence check gets the name untrimmed.
     */
    public String validatePlaylistName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return context.getString(2131689623);
        }
        if (MusicRepository.playlistNameExists(context, name)) {
            return context.getString(2131689622);
        }
        return null;
    }

    /**
     * Every local playlist with an empty filter, so the search text does not narrow it.
     */
    public List<Playlist> queryAllPlaylists() {
        return MusicRepository.queryPlaylists(context, "", null);
    }

    /**
     * Also makes this playlist the selection. A local playlist gives its stored songs; a remote one
     * gives its first page and then every further page until a page comes back empty.
     */
    public List<Song> fetchPlaylistSongs(Playlist playlist) {
        if (playlist == null) {
            return new ArrayList<>();
        }
        // Making this playlist the selection means a later songs request works on it.
        selectedPlaylist = playlist;
        // Fetch every page with a larger page size, then restore the default
        songRepository.setMaxResults(50);
        List<Song> playlistSongs = queryPlaylistSongs(playlist, false);
        List<Song> fetchedSongs;
        // The loop runs only for remote playlists and asks for the next page until one comes back
        // empty. If pages of 50, 50 and 20 exist, the first comes from queryPlaylistSongs, the
        // loop adds 50 and 20, and stops on the empty page with 120 songs.
        while (playlist.getWebId() != null && !(fetchedSongs = songRepository.getPlaylistSongs(playlist, true)).isEmpty()) {
            playlistSongs.addAll(fetchedSongs);
        }
        songRepository.setMaxResults(20);
        return playlistSongs;
    }

    public Playlist createPlaylist(String name, @Nullable List<Song> songs) {
        // The id from name.hashCode() is only provisional; the id returned by insertPlaylist
        // replaces it before the playlist is shown.
        Playlist playlist = new Playlist.Builder().setName(name).setId(name.hashCode()).build();
        playlist.setId(MusicRepository.insertPlaylist(context, playlist, songs, preferences));
        // Prepends the new playlist and sets the same list again to notify; callers on io threads
        // and the import loop rely on this in-place update. A null name fails at hashCode().
        playlists.getValue().add(0, playlist);
        playlists.setValue(playlists.getValue());
        viewState.refreshing.setValue(false);
        return playlist;
    }

    public void addSongsToPlaylist(Playlist playlist, List<Song> songs) {
        // Writes to storage only; the shown songs are not refreshed here.
        MusicRepository.savePlaylistSongs(context, playlist, songs, true);
    }

    /**
     * The song is taken out of storage, then out of the shown list by equals(), and the same list
     * is set again to notify.
     */
    public void removeSongFromPlaylist(Playlist playlist, Song song) {
        MusicRepository.removeSongFromPlaylist(context, song, playlist);
        songs.getValue().remove(song);
        songs.setValue(songs.getValue());
        viewState.refreshing.setValue(false);
    }

    /**
     * A null playlist is ignored. The selection is stored before songsRequest fires because its
     * loader reads selectedPlaylist; onlineRequest becomes that loader's newPage flag.
     */
    public void selectPlaylist(Playlist playlist, boolean onlineRequest) {
        if (playlist == null) {
            return;
        }
        selectedPlaylist = playlist;
        songsRequest.setValue(onlineRequest);
    }

    public void requestExport() {
        Schedulers.io().scheduleDirect(this::exportPlaylists);
    }

    /**
     * The shown list is copied before removal so listeners receive a new instance; the match uses
     * Playlist equality.
     */
    public void deletePlaylist(Playlist playlist) {
        MusicRepository.deletePlaylist(context, playlist);
        List<Playlist> playlists = new ArrayList<>(this.playlists.getValue());
        playlists.remove(playlist);
        this.playlists.setValue(playlists);
        viewState.refreshing.setValue(false);
    }

    public void requestCopyPlaylist(Playlist playlist, boolean scheduleDownload) {
        viewState.refreshing.setValue(true);
        Schedulers.io().scheduleDirect(() -> copyPlaylist(playlist, scheduleDownload));
    }

    public void requestImport() {
        Schedulers.io().scheduleDirect(this::importPlaylists);
    }

    /**
     * The copy is shallow, so setting the name on the matching entry changes the Playlist object
     * shared with the old list too; entries are matched by id.
     */
    public void renamePlaylist(Playlist playlist) {
        MusicRepository.renamePlaylist(context, playlist);
        List<Playlist> list = new ArrayList<>(playlists.getValue());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == playlist.getId()) {
                list.get(i).setName(playlist.getName());
            }
        }
        playlists.setValue(list);
        viewState.refreshing.setValue(false);
    }
}
