/*
 * Shared state for the player screens and view models, each piece an observable that listeners
 * follow. The playlist and song view models turn refreshing on before background work and off when
 * it ends, and SongViewModel patches queue in place and sets it again to notify. The constructor
 * gives the queue an empty list, the playback state STATE_STOPPED and the position 0.
 */
package welrania.player.music.event;

import android.support.v4.media.session.PlaybackStateCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import welrania.player.music.model.Playlist;
import welrania.player.music.model.Song;
import welrania.player.music.util.ObservableValue;

/**
 * Only queue, playbackState and position start with values. The other observables hold null
 * until first set, so readers of storageGranted or refreshing must handle null.
 */
public class ViewState {

    /**
     * A plain atomic flag with no listeners, so threads can read and change it without telling
     * observers.
     */
    public final AtomicBoolean nowPlayingExpanded = new AtomicBoolean(false);
    /**
     * Holds a mutable ArrayList from the start, so code can add to it or rename entries in place
     * and then set it again.
     */
    public final ObservableValue<List<Song>> queue = new ObservableValue<>();
    public final ObservableValue<Boolean> storageGranted = new ObservableValue<>();
    public final ObservableValue<Song> currentSong = new ObservableValue<>();
    public final ObservableValue<Song> nextSong = new ObservableValue<>();
    public final ObservableValue<String> artworkUrl = new ObservableValue<>();
    public final ObservableValue<Playlist> playlist = new ObservableValue<>();
    public final ObservableValue<Boolean> showNowPlaying = new ObservableValue<>();
    public final ObservableValue<Integer> playbackState = new ObservableValue<>();
    public final ObservableValue<Boolean> refreshing = new ObservableValue<>();
    public final ObservableValue<Long> position = new ObservableValue<>();

    public ViewState() {
        queue.setValue(new ArrayList<>());
        playbackState.setValue(PlaybackStateCompat.STATE_STOPPED);
        position.setValue(0L);
    }
}
