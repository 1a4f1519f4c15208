/*
 * Holds the ordered list of songs to play and the position of the current one, with its
 * collaborators injected from the app component when it is constructed. setPlaylist and addSongs
 * fill the list, and selectSong or removeSong adjust the position. next, previous and moveToIndex
 * then move through the list, wrapping or clamping according to repeatMode. The song at the new
 * position is pushed to ViewState.currentSong, while prepareCurrentSong pushes it to
 * ViewState.nextSong instead.
 */
package welrania.player.music.player;

import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;
import welrania.player.music.model.Song;
import welrania.player.music.serialize.RepeatMode;
import welrania.player.music.util.Logger;

public class PlaybackQueue  {

    @Inject
    Context context;
    @Inject
    PreferenceStore preferences;
    @Inject
    MusicPlayer player;
    @Inject
    ViewState store;

    /**
     * Index into songs. next and previous change it before moveToIndex wraps or clamps it, so for
     * that moment it can hold -1 or songs.size().
     */
    final AtomicInteger currentIndex = new AtomicInteger(0);
    /**
     * moveToIndex only tells REPEAT_NONE apart from every other mode, so any other value behaves
     * like REPEAT_ALL.
     */
    int repeatMode = RepeatMode.REPEAT_ALL.getValue();
    /**
     * setPlaylist replaces this with a plain ArrayList copy of the caller's list, so later changes
     * to the caller's list do not reach the queue.
     */
    List<Song> songs = Collections.synchronizedList(new ArrayList<>());

    PlaybackQueue() {
        App.getAppComponent().inject(this);
    }

    /**
     * When the index is in range, the song at that index is returned and its track number is set
     * to the index. When the index is out of range but the list has songs, the index resets to 0
     * and the first song is returned without setting its track number. An empty list gives null.
     */
    public Song getCurrentSong() {
        if(currentIndex.get() >= 0 && currentIndex.get() < songs.size()) {
            Song song = songs.get(currentIndex.get());
            song.setTrackNumber(currentIndex.get());
            return song;
        } else if(!songs.isEmpty()) {
            currentIndex.set(0);
            return songs.get(currentIndex.get());
        } else {
            return null;
        }
    }

    /**
     * The index is wrapped or clamped by repeat mode. With 5 songs and REPEAT_ALL, 5 becomes 0 and
     * -1 becomes 4. With REPEAT_NONE, 5 becomes 4 and -1 becomes 0.
     */
    void moveToIndex(int index) {
        if (index < 0) {
            if (repeatMode != RepeatMode.REPEAT_NONE.getValue()) {
                index = songs.size() - 1;
            } else {
                index = 0;
            }
        } else if (index >= songs.size()) {
            if (repeatMode == RepeatMode.REPEAT_NONE.getValue()) {
                index = songs.size() - 1;
            } else {
                index = 0;
            }
        }
        currentIndex.set(index);
        publishCurrentSong();
    }

    /**
     * Each song gets the position it is about to take as its track number. For example, appending
     * two songs to a queue of 3 numbers them 3 and 4.
     */
    void addSongs(List<Song> songs) {
        for (int i = 0; i < songs.size(); i++) {
            Song song = songs.get(i);
            song.setTrackNumber(this.songs.size());
            this.songs.add(song);
        }
    }

    /**
     * A null or empty list is ignored and the current queue stays as it was.
     */
    void setPlaylist(List<Song> songs, Song initialSong) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        this.songs = new ArrayList<>(songs);

        selectSong(initialSong);
    }

    /**
     * Drops every entry equal to clicked and keeps the order of the rest. currentIndex moves back
     * by the entries dropped before it, so the current song stays current; if it then lies past
     * the end, getCurrentSong falls back to the first song.
     */
    void removeSong(Song clicked) {
        Logger.logDebug(this, "removeSong");
        // The old entries are copied aside so the loop below can rebuild songs in place.
        List<Song> saveSongs = Collections.synchronizedList(new ArrayList<>());
        saveSongs.addAll(songs);
        songs.clear();

        // The position is read once before the loop, so each comparison uses pre-removal
        // positions. For example, removing A from [A,B,A,C] with current 3 (C) drops positions 0
        // and 2, and the index becomes 1, which is still C.
        int current = currentIndex.get();
        for (int i = 0; i < saveSongs.size(); i++) {
            if (!saveSongs.get(i).equals(clicked)) {
                songs.add(saveSongs.get(i));
            } else if (i < current) {
                currentIndex.decrementAndGet();
            }
        }
    }

    /**
     * A playing track is stopped first. The current song then goes to nextSong rather than
     * currentSong, and nothing is published when the queue is empty.
     */
    void prepareCurrentSong() {
        Logger.logDebug(this, "prepareSong track ");
        if(player.isPlaying()) {
            player.stop();
        }

        Song songToActivate = getCurrentSong();
        if (songToActivate != null) {
            store.nextSong.setValue(songToActivate);
        }
    }

    /**
     * Songs are matched by id and the first match wins. If no song matches, currentIndex is left
     * unchanged.
     */
    void selectSong(Song song) {
        for (int i = 0; i < songs.size(); i++) {
            if (songs.get(i).getId() == song.getId()) {
                currentIndex.set(i);
                break;
            }
        }
    }

    /**
     * Playback is stopped first, then the index is advanced and the song published, and only then
     * is the state set to buffering.
     */
    void next() {
        player.stop();
        moveToIndex(currentIndex.incrementAndGet());

        store.playbackState.setValue(PlaybackStateCompat.STATE_BUFFERING);
    }

    void previous() {
        player.stop();
        moveToIndex(currentIndex.decrementAndGet());

        store.playbackState.setValue(PlaybackStateCompat.STATE_BUFFERING);
    }

    /**
     * An empty queue publishes nothing, so observers keep the last song they saw.
     */
    void publishCurrentSong() {
        Song playingSong = getCurrentSong();
        if (playingSong != null) {
            store.currentSong.setValue(playingSong);
        }
    }
}
