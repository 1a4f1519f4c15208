/*
 * Maintains the play queues and reports them to ViewState. After an edit, the active queue
 * publishes its current song, and that queue's own list is written to store.queue. Replacing the
 * playlist or switching shuffle puts the target queue on the playing song. The current song is
 * then written to store.currentSong twice from background threads after a short wait. advance,
 * rewind and playIndex move only the active queue.
 */
package welrania.player.music.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;
import welrania.player.music.model.Song;

import static welrania.player.music.util.Logger.logDebug;

/**
 * Holds an ordered and a shuffled queue with the same songs. preferences.getShuffleMode() selects
 * the active one, 0 for ordered and anything else for shuffled. Every edit is applied to both
 * queues so they stay in step.
 */
public class PlaylistManager {
    private final PlaybackQueue shuffledList = new PlaybackQueue();
    private final PlaybackQueue orderedList = new PlaybackQueue();
    @Inject
    PreferenceStore preferences;
    @Inject
    MusicPlayer player;
    @Inject
    ViewState store;

    public PlaylistManager() {
        App.getAppComponent().inject(this);
    }

    /**
     * Both lists get the song at the same index, and store.queue receives the active queue's own
     * list object.
     */
    private void insertSong(Song song, int index) {
        logDebug(this, "addSong");
        orderedList.songs.add(index, song);
        shuffledList.songs.add(index, song);
        currentQueue().publishCurrentSong();
        store.queue.setValue(currentQueue().songs);
    }

    private void notifySongAfterHalfDelay(int waitMs, Song song) {
        try {
            Thread.sleep(waitMs / 2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        store.currentSong.setValue(song);
    }

    private void notifySongDelayed(int waitMs, Song song) {
        try {
            Thread.sleep(waitMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        store.currentSong.setValue(song);
    }

    /**
     * Captures the active queue's current song now; then two threads each write it to currentSong,
     * one after half the wait and one after the full wait. For example, 400 gives writes at 200
     * and 400 ms, and an odd 401 halves to 200.
     */
    private void notifySongsDelayed(int waitMs) {
        Song song = currentQueue().getCurrentSong();
        new Thread(() -> PlaylistManager.this.notifySongAfterHalfDelay(waitMs, song)).start();
        new Thread(() -> PlaylistManager.this.notifySongDelayed(waitMs, song)).start();
    }

    /**
     * Puts a Song(Song) copy of the ordered queue's current song first with track number 0, then
     * every other song in shuffled order, numbered by its shuffled position plus one. Example:
     * shuffled [B, A, C] with current A gives [A 0, B 1, C 3]. Songs sharing the current id are
     * left out, and the index goes to 0.
     */
    private void reshuffle() {
        List<Song> list = new ArrayList<>();
        Song current = new Song(orderedList.getCurrentSong());
        current.setTrackNumber(0);
        list.add(current);
        Collections.shuffle(shuffledList.songs);
        for (int i = 0; i < shuffledList.songs.size(); i++) {
            if (shuffledList.songs.get(i).getId() != current.getId()) {
                Song song = new Song(shuffledList.songs.get(i));
                song.setTrackNumber(i + 1);
                list.add(song);
            }
        }
        shuffledList.songs = list;
        shuffledList.currentIndex.set(0);
    }

    public PlaybackQueue currentQueue() {
        return preferences.getShuffleMode() == 0 ? orderedList : shuffledList;
    }

    /**
     * Writes straight to the ExoPlayer instance held in MusicPlayer's package-private field.
     */
    void setVolume(float volume) {
        player.player.setVolume(volume);
    }

    /**
     * With no current song only the preference changes. Otherwise the target queue is first moved
     * to the song now playing, and the preference is written after that, because currentQueue()
     * reads it when the queue is published.
     */
    void setShuffle(int type) {
        if (orderedList.getCurrentSong() == null) {
            preferences.setShuffleMode(type);
        } else {
            if (type > 0) {
                reshuffle();
                shuffledList.selectSong(orderedList.getCurrentSong());
            } else {
                orderedList.selectSong(shuffledList.getCurrentSong());
            }
            preferences.setShuffleMode(type);
            // inform UI
            store.queue.setValue(currentQueue().songs);
            notifySongsDelayed(400);
        }
    }

    void addSongs(List<Song> songs) {
        logDebug(this, "addSong");
        orderedList.addSongs(songs);
        shuffledList.addSongs(songs);
        currentQueue().publishCurrentSong();
        store.queue.setValue(currentQueue().songs);
    }

    /**
     * Both queues start at first; reshuffle then rebuilds the shuffled one with the current song
     * at index 0.
     */
    void setPlaylist(List<Song> songs, Song first) {
        orderedList.setPlaylist(songs, first);
        shuffledList.setPlaylist(songs, first);
        reshuffle();
        store.queue.setValue(currentQueue().songs);
        notifySongsDelayed(200);
    }

    void appendSong(Song song) {
        insertSong(song, currentQueue().songs.size());
    }

    void prepareCurrentSong() {
        currentQueue().prepareCurrentSong();
    }

    void setRepeatMode(int type) {
        shuffledList.repeatMode = type;
        orderedList.repeatMode = type;
    }

    /**
     * Inserts right after the current index, capped at the queue length; e.g. current 2 in 5 songs
     * puts it at 3.
     */
    void addNext(Song song) {
        int next = currentQueue().currentIndex.get() + 1;
        insertSong(song, (next >= currentQueue().songs.size()) ? currentQueue().songs.size() : next);
    }

    void advance() {
        currentQueue().next();
    }

    void playIndex(int index) {
        currentQueue().moveToIndex(index);
    }

    void removeSong(Song song) {
        logDebug(this, "removeSong");
        orderedList.removeSong(song);
        shuffledList.removeSong(song);
        currentQueue().publishCurrentSong();
        store.queue.setValue(currentQueue().songs);
    }

    void rewind() {
        currentQueue().previous();
    }
}
