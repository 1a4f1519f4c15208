/*
 * Loads three song lists and exposes them as observables: recent songs from the recent-song
 * loader, paged songs from the song repository, and all songs from local media in MusicRepository.
 * Setting a request observable fires a listener from the constructor, which turns
 * viewState.refreshing on and schedules the matching loader on the io scheduler; the loader writes
 * its list and turns refreshing off. Local songs load only while includeSongs is true, and that
 * flag follows viewState.storageGranted. Renaming or deleting a song updates storage, then asks
 * for a reload of all songs, and also of the playlist songs or the player queue.
 */
package welrania.player.music.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import welrania.player.music.App;
import welrania.player.music.fetch.VkSearcher;
import welrania.player.music.fetch.YoutubeFetcher;
import welrania.player.music.model.Song;
import welrania.player.music.player.PlayerController;
import welrania.player.music.util.ObservableValue;

public class SongViewModel {

    public final ObservableValue<List<Song>> recentSongs = new ObservableValue<>();
    public final ObservableValue<List<Song>> loadedSongs = new ObservableValue<>();
    public final ObservableValue<List<Song>> allSongs = new ObservableValue<>();
    public final ObservableValue<Boolean> recentRequest = new ObservableValue<>();
    public final ObservableValue<Boolean> loadMoreRequest = new ObservableValue<>();
    public final ObservableValue<Boolean> loadAllRequest = new ObservableValue<>();
    PlaylistViewModel playlistViewModel;
    ViewState viewState;
    PlayerController playbackController;
    Context context;
    PreferenceStore preferences;
    YoutubeFetcher songRepository;
    VkSearcher recentSongLoader;
    /**
     * Stays false until storageGranted reports true, and while false the all-songs load gives an
     * empty list.
     */
    public boolean includeSongs = false;

    public SongViewModel() {
        App.getAppComponent().inject(this);
        recentSongs.setValue(new ArrayList<>());
        loadedSongs.setValue(new ArrayList<>());
        allSongs.setValue(new ArrayList<>());

        // This listener sits on the shared ViewState, so storage permission changes reach this
        // view model without a direct call.
        viewState.storageGranted.addListener(getClass().getSimpleName(), this::requestIncludeSongs);
        recentRequest.addListener(getClass().getSimpleName(), this::requestRecentSongs);
        loadAllRequest.addListener(getClass().getSimpleName(), this::requestLoadAll);
        loadMoreRequest.addListener(getClass().getSimpleName(), this::requestLoadMore);
    }

    private List<Song> queryAllSongs() {
        // Filtered by the saved search text, so a new search only shows after the next load.
        return MusicRepository.getMediaSongs(context, null, null, preferences.getSearchText());
    }

    private void requestLoadMore(Boolean loadMore) {
        // refreshing is set true before the work is scheduled, so observers see the busy state
        // before the load can clear it.
        viewState.refreshing.setValue(true);
        Schedulers.io().scheduleDirect(() -> loadSongsPage(loadMore));
    }

    private void loadAllSongs() {
        // An empty list while local songs are not included, so a revoked permission clears the
        // list at the next load.
        allSongs.setValue(includeSongs ? queryAllSongs() : new ArrayList<>());
        viewState.refreshing.setValue(false);
    }

    private void loadSongsPage(Boolean loadMore) {
        // The loadMore flag goes to the repository and also picks append or replace below.
        List<Song> songs = songRepository.getSongs(loadMore);
        // A true loadMore appends the new page to the loaded list. False replaces the list.
        if (loadMore) {
            // The page is added to the existing list in place and that same instance is set again,
            // so 20 shown songs plus a page of 20 give 40.
            List<Song> currentSongs = loadedSongs.getValue();
            if (currentSongs == null) {
                currentSongs = new ArrayList<>();
            }
            currentSongs.addAll(songs);
            loadedSongs.setValue(currentSongs);
        } else {
            loadedSongs.setValue(songs);
        }
        viewState.refreshing.setValue(false);
    }

    private void requestLoadAll(Boolean ignored) {
        viewState.refreshing.setValue(true);
        Schedulers.io().scheduleDirect(this::loadAllSongs);
    }

    private void requestRecentSongs(Boolean loadMore) {
        viewState.refreshing.setValue(true);
        Schedulers.io().scheduleDirect(() -> loadRecentSongs(loadMore));
    }

    private void loadRecentSongs(Boolean loadMore) {
        List<Song> songs = recentSongLoader.getSongs(loadMore);
        // An error reply gives null: the tab keeps its rows, so the list they play from stays too.
        if (songs != null) {
            recentSongs.setValue(songs);
        }
        viewState.refreshing.setValue(false);
    }

    private void requestIncludeSongs(Boolean include) {
        // Runs on the computation scheduler; includeSongs is written there and read later by the
        // io loader.
        Schedulers.computation().scheduleDirect(() -> applyIncludeSongs(include));
    }

    private void applyIncludeSongs(Boolean include) {
        includeSongs = include;
        if (includeSongs) {
            // The value false is ignored by requestLoadAll; setting it just fires a full load, so
            // a storage grant fills allSongs. A false include leaves the current list until the
            // next load.
            loadAllRequest.setValue(false);
        }
    }

    public void updateSong(Song song) {
        // After the rename is stored, both all songs and the selected playlist's songs are
        // reloaded; false means the playlist list is replaced, not appended to.
        MusicRepository.renameSong(context, song, preferences);
        loadAllRequest.setValue(false);
        playlistViewModel.songsRequest.setValue(false);
        // The queue is searched by equals(), the queued instance gets the new name, and the same
        // list is set again so the player views update.
        if (viewState.queue.getValue() != null && viewState.queue.getValue().contains(song)) {
            viewState.queue.getValue().get(viewState.queue.getValue().indexOf(song)).setName(song.getName());
            viewState.queue.setValue(viewState.queue.getValue());
        }
    }

    public boolean isSongAvailable(String name, boolean mediaOnly) {
        // The mediaOnly flag is passed through to the repository check as is.
        return MusicRepository.songNameExists(context, name, mediaOnly);
    }

    public void deleteSong(Song song) {
        // The song is removed from storage, all songs are reloaded, and the player controller
        // drops it.
        MusicRepository.deleteSong(context, song);
        loadAllRequest.setValue(false);
        playbackController.removeSong(song);
    }
}
