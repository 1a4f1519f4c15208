/*
 * Forwards UI commands. Queue edits and index jumps go to PlaylistManager, seeks go to
 * MusicPlayer, and transport commands become playbackState writes that store listeners act on.
 */
package welrania.player.music.player;

import android.support.v4.media.session.PlaybackStateCompat;

import java.util.List;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;
import welrania.player.music.model.Song;

import static welrania.player.music.util.Logger.logVerbose;

/**
 * The UI entry point. Play, pause, next, previous and buffering do not call the player. They write
 * state codes to store.playbackState: 2 pause, 3 play, 6 buffering, 9 previous, 10 next. Seek goes
 * straight to the player in seconds.
 */
public class PlayerController {
    @Inject
    ViewState store;
    @Inject
    PreferenceStore preferences;
    @Inject
    MusicPlayer player;
    @Inject
    PlaylistManager playlist;
    public boolean active = false;

    /**
     * The fields are filled by App component injection here, so every method can use them once the
     * object exists.
     */
    public PlayerController() {
        App.getAppComponent().inject(this);
        logVerbose(this, "PlayerController ");
    }

    private void pause() {
        store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
    }

    /**
     * MusicPlayer switches a stored buffering state to playing once ExoPlayer reports ready.
     */
    public void requestBuffering() {
        store.playbackState.setValue(PlaybackStateCompat.STATE_BUFFERING);
    }

    /**
     * The index counts in the active queue, which is ordered or shuffled depending on the shuffle
     * preference.
     */
    public void playIndex(int index) {
        playlist.playIndex(index);
    }

    public void seek(long progress) {
        player.seekTo(progress);
    }

    public void enqueue(List<Song> songs) {
        playlist.addSongs(songs);
    }

    public void setPlaylist(List<Song> songs, Song first) {
        playlist.setPlaylist(songs, first);
    }

    public void removeSong(Song song) {
        playlist.removeSong(song);
    }

    public void resume() {
        store.playbackState.setValue(PlaybackStateCompat.STATE_PLAYING);
    }

    public void addNext(Song song) {
        playlist.addNext(song);
    }

    /**
     * Any state other than playing, e.g. paused or buffering, resumes.
     */
    public void togglePlayPause() {
        if (store.playbackState.getValue() == PlaybackStateCompat.STATE_PLAYING) {
            pause();
        } else {
            resume();
        }
    }

    public void addSong(Song song) {
        playlist.appendSong(song);
    }

    public void next() {
        store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
    }

    public void previous() {
        store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS);
    }

    /**
     * Pushes the saved shuffle mode to PlaylistManager, which rebuilds or reselects its queues and
     * writes the mode back.
     */
    public void applyShuffle() {
        playlist.setShuffle(preferences.getShuffleMode());
    }

    /**
     * Copies the saved repeat mode into both of PlaylistManager's queues.
     */
    public void applyRepeatMode() {
        playlist.setRepeatMode(preferences.getRepeatMode());
    }
}
