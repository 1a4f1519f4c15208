/*
 * Keeps a compact player view in step with the shared ViewState. The constructor injects
 * dependencies, seeds position, song and playback state from the store's current values, starts
 * the polling thread, and only then subscribes to four store properties under the class's simple
 * name. onCleared stops the thread and removes the listeners under that same name. Store callbacks
 * hop to the main looper before they touch fields and fire notifyProperty. Three paths write
 * positionSeconds: the position listener, the polling loop and a user drag on the seek bar.
 */
package welrania.player.music.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.SeekBar;

import java.util.concurrent.atomic.AtomicInteger;

import welrania.player.music.App;
import welrania.player.music.BR;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;
import welrania.player.music.model.Song;
import welrania.player.music.player.ArtworkCache;
import welrania.player.music.player.MusicPlayer;
import welrania.player.music.player.PlayerController;

/**
 * Exposes playback state, position, song and cover through notifyProperty, and polls the engine
 * once a second on its own thread while playbackState is STATE_PLAYING.
 */
public class MiniNowPlayingViewModel extends BaseViewModel {
    /**
     * Package-visible so MiniNowPlayingViewModelInjector can assign it. This field and the ones
     * below stay null until the constructor's inject call has run.
     */
    MusicPlayer playbackEngine;

    ArtworkCache artLoader;

    PlaylistViewModel playlistStore;

    PreferenceStore playbackSettings;

    ViewState stateStore;

    PlayerController playerController;

    Song currentSong;
    /**
     * Starts empty, so getCoverDrawable returns the fallback drawable until an artworkUrl update
     * arrives.
     */
    String artPath = "";
    // STATE_PLAYING: position polled, pause icon shown; STATE_BUFFERING: progress shown
    private volatile int playbackState = PlaybackStateCompat.STATE_PAUSED;
    private Thread positionThread;
    /**
     * Holds whole seconds. It is atomic because the polling thread, main-looper callbacks and the
     * seek bar listener all write it.
     */
    final AtomicInteger positionSeconds = new AtomicInteger(0);
    /**
     * Volatile so the polling thread sees onCleared clear it. Nothing sets it back to true, so a
     * cleared instance cannot restart polling.
     */
    private volatile boolean running = true;

    public MiniNowPlayingViewModel(FragmentManager fragmentManager, Application application) {
        super(application, fragmentManager);
        // Must come first: every line below reads stateStore, which is null until injection.
        App.getAppComponent().inject(this);

        // The stored position is in milliseconds
        Long position = stateStore.position.getValue();
        if( position != null ) {
            // Integer division truncates, so 125900 ms gives 125 seconds.
            positionSeconds.set(position.intValue() / 1000);
        }

        Song song = stateStore.currentSong.getValue();
        // onSongChanged only posts setSong to the main looper, so the song is applied later, not
        // within this call.
        if( song != null )
            onSongChanged(song);

        Integer state = stateStore.playbackState.getValue();
        if( state != null ) {
            // Applied directly here, without the main-looper hop that the listener path uses.
            playbackState = state;
            updatePlaybackStateUi();
        }

        Thread.currentThread().setName("MiniNowPlayingViewModel");
        // Started before the listeners are added, so the first polls use the playbackState seeded
        // above.
        positionThread = new Thread(this::runPositionLoop);
        positionThread.setName("Cur_pos_thread");
        positionThread.start();

        // Each listener is keyed by getClass().getSimpleName(), so NowPlayingViewModel registers
        // under its own name. onCleared removes the listeners by the same key.
        stateStore.playbackState.addListener( getClass().getSimpleName(),this::onPlaybackStateChanged);
        stateStore.position.addListener(getClass().getSimpleName(), this::onPositionChanged);
        stateStore.artworkUrl.addListener(getClass().getSimpleName(), this::onArtPathChanged);
        stateStore.currentSong.addListener(getClass().getSimpleName(), this::onSongChanged);
    }

    // Store updates may arrive on any thread; the UI is updated on the main looper
    private void onPlaybackStateChanged(Integer state) {
        io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect( () -> {
            setPlaybackState(state);
        });
    }

    private void onPositionChanged(Long position) {
        io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect( () -> {
            setPositionMillis(position);
        });
    }

    private void onArtPathChanged(String path) {
        io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect( () -> {
            setArtPath(path);
        });
    }

    private void setPlaybackState(Integer state) {
        playbackState = state;
        updatePlaybackStateUi();
    }

    /**
     * Store positions are in milliseconds: 61000 becomes 61 seconds.
     */
    private void setPositionMillis(Long position) {
        positionSeconds.set(position.intValue() / 1000);
        refreshPositionUi();
    }

    private void setArtPath(String path) {
        artPath = path;
        notifyProperty(BR.coverDrawable);
    }

    private void setSong(Song song) {
        // Only a different song id resets the stored position to 0 and notifies songName and
        // hasSong. The same song only notifies durationSeconds and refreshes the position.
        if( currentSong == null || song.getId() != currentSong.getId() ) {
            currentSong = song;
            stateStore.position.setValue(0L);
            notifyProperty(BR.songName);
            notifyProperty(BR.hasSong);
        }
        notifyProperty(BR.durationSeconds);
        refreshPositionUi();
    }

    private void updatePlaybackStateUi() {
        notifyProperty(BR.playModeIcon);
        notifyProperty(BR.progressVisibility);
        notifyProperty(BR.controlsVisibility);
    }

    private void refreshPositionUi() {
        notifyProperty(BR.positionSeconds);
        notifyProperty(BR.positionText);
    }

    /**
     * Reads the engine only while playbackState is STATE_PLAYING, then sleeps one second. An
     * interrupt is logged and the loop goes on. Only clearing running ends it.
     */
    private void runPositionLoop() {
        while (running) {
            if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                // The engine value is stored as is, without the division by 1000 that is applied
                // to store values.
                positionSeconds.set((int) playbackEngine.getPosition());
                refreshPositionUi();
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-visible and overridden by NowPlayingViewModel. A null song is ignored; it does not
     * clear the current song.
     */
    void onSongChanged(Song song) {
        if( song == null )
            return;

        io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect( () -> setSong(song) );
    }

    private void onPlayPauseClick(View view) {
        playerController.togglePlayPause();
    }

    private void onPrevClick(View view) {
        playerController.previous();
    }

    private void onNextClick(View view) {
        playerController.next();
    }

    public static void bindSeekBarListener(SeekBar seekBar, SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    public Drawable getCoverDrawable() {
        // Looks up the thumbnail size, whereas NowPlayingViewModel uses getArtwork. An empty path
        // or a missing bitmap gives the fallback drawable.
        Bitmap correctBitmap = artLoader.getThumbnail(artPath);

        if (artPath.isEmpty() || correctBitmap == null) {
            return ContextCompat.getDrawable(getApp(), 2131623940);
        }

        return new BitmapDrawable(getApp().getResources(), correctBitmap);
    }

    public String getSongName() {
        return currentSong != null ? currentSong.getName() : "";
    }

    public Drawable getPlayModeIcon() {
        // Only STATE_PLAYING picks its own icon. STATE_PAUSED and every other state share one.
        switch (playbackState) {
            case PlaybackStateCompat.STATE_PAUSED:
                return ContextCompat.getDrawable(getApp(), 2131230900);
            case PlaybackStateCompat.STATE_PLAYING:
                return ContextCompat.getDrawable(getApp(), 2131230899);
            default:
                return ContextCompat.getDrawable(getApp(), 2131230900);
        }
    }

    public int getProgressVisibility() {
        // Progress and controls are always opposite. STATE_BUFFERING shows progress.
        return playbackState == PlaybackStateCompat.STATE_BUFFERING ? View.VISIBLE : View.GONE;
    }

    public int getControlsVisibility() {
        return playbackState == PlaybackStateCompat.STATE_BUFFERING ? View.GONE : View.VISIBLE;
    }

    public View.OnClickListener getNextClickListener() {
        return this::onNextClick;
    }

    public View.OnClickListener getPrevClickListener() {
        return this::onPrevClick;
    }

    public View.OnClickListener getPlayPauseClickListener() {
        return this::onPlayPauseClick;
    }

    public int getPositionSeconds() {
        return positionSeconds.get();
    }

    public Integer getDurationSeconds() {
        // With no song the duration is 60, the same default that NowPlayingViewModel's
        // getDurationText formats.
        return Long.valueOf(currentSong != null ? currentSong.getDuration() : 60L ).intValue();
    }

    public boolean hasSong() {
        return currentSong != null;
    }

    public SeekBar.OnSeekBarChangeListener createSeekBarListener() {
        // A drag seeks the controller and updates positionSeconds on every progress change, but
        // the store is written only once, on release, in milliseconds. For example, dragging to 95
        // stores 95000, which comes back through onPositionChanged as 95 seconds.
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set by code, where fromUser is false, is ignored, so position refreshes
                // never trigger a seek.
                if( fromUser ) {
                    playerController.seek(progress);
                    positionSeconds.set(progress);
                }
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                stateStore.position.setValue(positionSeconds.get() * 1000L);
            }
        };
    }

    @Override
    public void onCleared() {
        // Stops the loop first. join then waits for up to one sleep of about a second, and only
        // after that are the listeners removed under the class's simple name.
        running = false;
        try {
            positionThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onCleared();

        stateStore.playbackState.removeListener(getClass().getSimpleName());
        stateStore.position.removeListener(getClass().getSimpleName());
        stateStore.artworkUrl.removeListener(getClass().getSimpleName());
        stateStore.currentSong.removeListener(getClass().getSimpleName());
    }
}
