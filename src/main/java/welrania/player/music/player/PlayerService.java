/*
 * Keeps a media session in step with the shared ViewState. Published playback states drive
 * MusicPlayer, PlaylistManager and PlayerNotification, while current-song and artwork changes
 * become session metadata. Each of the three store listeners hands its work to BackgroundExecutor.
 * The playbackState field records the last applied state, which the PLAYING branch and
 * ACTION_CLOSE read. Song and artwork metadata share one builder, so each update keeps the fields
 * the other set. Audio focus is requested at creation and again before each resume, and a focus
 * loss that pauses playback sets a flag so a later gain can resume it.
 */
package welrania.player.music.player;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import java.util.Date;

import core.concurrent.executor.BackgroundExecutor;
import welrania.player.music.App;
import welrania.player.music.MainActivity;
import welrania.player.music.R;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;
import welrania.player.music.model.Song;
import welrania.player.music.util.Logger;

/**
 * Owns the media session. Transport controls, focus changes and headset events are all written to
 * store.playbackState. Its listener then applies them through applyPlaybackState on a background
 * thread.
 */
public class PlayerService extends Service {
    /**
     * a constant used to uniquely identify the media session.
     */
    public static final String TAG = PlayerService.class.getPackage() + ".tag.PlayerService";
    /**
     * Intent action for onStartCommand; it stops the service only when playback is not PLAYING.
     */
    public static final String ACTION_CLOSE = PlayerService.class.getPackage() + ".action.close";
    /**
     * a reference to the instance of the active media session.
     */
    public MediaSessionCompat mediaSession;
    /**
     * These package-private fields are filled by the App component's inject call in onCreate, and
     * none can be used before it.
     */
    PreferenceStore preferences;
    PlaylistManager playlist;
    ViewState store;
    Context context;
    MusicPlayer engine;
    ArtworkCache artworkCache;
    PlayerNotification notifier;
    /**
     * Created lazily in onBind, and one instance serves every client.
     */
    public LocalBinder binder;
    /**
     * Reused for every state update; only the state, position and speed change between builds.
     */
    private final PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
            .setActions(2367287L);
    /**
     * Shared by buildSongMetadata and buildArtworkMetadata, so keys put by one remain in the
     * metadata the other builds.
     */
    private final MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
    /**
     * The last song passed to buildSongMetadata, compared with the next one to decide whether to
     * clear the artwork keys.
     */
    private Song metadataSong;
    /**
     * Built only on API 26 and up, and stays null below that.
     */
    private AudioFocusRequest focusRequest;
    private AudioManager audioManager;
    private HeadsetReceiver headsetReceiver;
    /**
     * True only when a focus loss paused active playback, so a later focus gain resumes just that
     * playback and not one the user paused.
     */
    private boolean pausedByFocusLoss = false;
    /**
     * The current playback state.
     */
    Integer playbackState = PlaybackStateCompat.STATE_STOPPED;
    /**
     * Kept in a field so the same listener object goes to requestAudioFocus and to
     * abandonAudioFocus on versions below O.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = this::handleFocusChange;
    /**
     * Stops requestAudioFocus from asking again while focus is held; every loss case clears it.
     */
    private boolean hasAudioFocus = false;

    @Override
    public void onCreate() {
        // Injection must come before createSession, because that step uses context, engine,
        // store and notifier.
        super.onCreate();
        App.getAppComponent()
                .inject(this);
        // The session starts by applying the initial STOPPED value, which calls engine.stop and
        // notifier.unregister.
        this.createSession();
        // The request must exist before requestAudioFocus runs below on API 26 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            this.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(this.focusListener)
                    .setAcceptsDelayedFocusGain(false)
                    .setWillPauseWhenDucked(true)
                    .setAudioAttributes(attributes)
                    .build();
        }
        this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // requestAudioFocus dereferences audioManager, so a null service skips focus entirely.
        if (this.audioManager != null) {
            this.requestAudioFocus();
        }
        this.headsetReceiver = new HeadsetReceiver(this);
        this.notifier.setService(this);
        // Listeners are keyed by the simple class name, and onDestroy removes them with the same
        // key.
        this.store.playbackState.addListener(this.getClass()
                .getSimpleName(), this::postPlaybackState);
        this.store.currentSong.addListener(this.getClass()
                .getSimpleName(), this::postSongMetadata);
        this.store.artworkUrl.addListener(this.getClass()
                .getSimpleName(), this::postArtworkMetadata);
        // A state that survived in the store is adopted here without being applied. When it is not
        // STOPPED and the queue has a current song, only the notification is restored with that
        // state and song.
        this.playbackState = this.store.playbackState.getValue();
        if (playbackState == null || playbackState == PlaybackStateCompat.STATE_STOPPED) {
            this.playbackState = PlaybackStateCompat.STATE_STOPPED;
        } else {
            if (!this.playlist.currentQueue().songs.isEmpty() && this.playlist.currentQueue().getCurrentSong() != null) {
                this.notifier.playbackState = this.playbackState;
                this.notifier.currentSong = this.playlist.currentQueue().getCurrentSong();
                this.notifier.register();
            }
        }
    }

    private void createSession() {
        Logger.logVerbose(this, "createSession  ");
        // context is injected, so this method must run after inject.
        this.mediaSession = new MediaSessionCompat(this.context, TAG);
        this.mediaSession.setActive(true);
        // Enable callbacks from MediaButtons and TransportControls.
        this.mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // sessionCallback is a field initializer, so it is already set when onCreate calls this
        // method.
        this.mediaSession.setCallback(this.sessionCallback);
        this.mediaSession.setSessionActivity(PendingIntent.getActivity(this.context, 0, new Intent(this.context, MainActivity.class), 0));
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON, null, this.context, MediaButtonReceiver.class);
        // Media button broadcasts go to MediaButtonReceiver, and onStartCommand passes such
        // intents to MediaButtonReceiver.handleIntent, which turns key events into sessionCallback
        // calls.
        PendingIntent mbrIntent = PendingIntent.getBroadcast(this.context, 0, mediaButtonIntent, 0);
        this.mediaSession.setMediaButtonReceiver(mbrIntent);
        this.applyPlaybackState(this.playbackState);
    }

    private void postPlaybackState(Integer state) {
        // Moves the work off the thread that called setValue, such as the session callback or the
        // focus listener.
        BackgroundExecutor.getInstance()
                .execute(() -> PlayerService.this.handleStateChange(state));
    }

    @Override
    public int onStartCommand(final Intent startIntent, final int flags, final int startId) {
        // START_STICKY restarts can deliver a null intent, which is ignored.
        if (startIntent != null) {
            if (startIntent.getAction() != null && startIntent.getAction()
                    .equals(ACTION_CLOSE)) {
                // A close request during playback is ignored, and the service keeps running.
                if (this.playbackState != PlaybackStateCompat.STATE_PLAYING) {
                    stopSelf();
                    Logger.logDebug(this, "onStartCommand stopSelf");
                }
            } else {
                MediaButtonReceiver.handleIntent(this.mediaSession, startIntent);
            }
        }
        return START_STICKY;
    }

    /**
     * Each callback only publishes a target state; the playbackState listener does the actual work.
     */
    public MediaSessionCompat.Callback sessionCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onCommand(final String command, final Bundle extras, final ResultReceiver cb) {
            super.onCommand(command, extras, cb);
        }

        @Override
        public void onPause() {
            PlayerService.this.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
        }

        @Override
        public void onPlay() {
            PlayerService.this.store.playbackState.setValue(PlaybackStateCompat.STATE_PLAYING);
        }

        @Override
        public void onPrepare() {
            PlayerService.this.store.playbackState.setValue(PlaybackStateCompat.STATE_BUFFERING);
        }

        @Override
        public void onSkipToNext() {
            PlayerService.this.store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
        }

        @Override
        public void onSkipToPrevious() {
            PlayerService.this.store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS);
        }

        @Override
        public void onStop() {
            PlayerService.this.store.playbackState.setValue(PlaybackStateCompat.STATE_STOPPED);
        }

    };

    private void requestAudioFocus() {
        // Returns early while focus is held, so repeated plays do not stack requests.
        if (this.hasAudioFocus) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.hasAudioFocus = this.audioManager.requestAudioFocus(this.focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        } else {
            this.hasAudioFocus = this.audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    private void handleFocusChange(int focusChange) {
        Logger.logDebug(this, "focusChange");
        switch (focusChange) {
            // Ducking keeps playback going at half volume, and clearing hasAudioFocus makes the
            // next play request focus again.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lower the volume while ducking.
                this.hasAudioFocus = false;
                Logger.logDebug(this, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                this.playlist.setVolume(0.5f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Logger.logDebug(this, "AUDIOFOCUS_LOSS_TRANSIENT");
                this.hasAudioFocus = false;
                // Records whether playback was running. For example, PLAYING then LOSS_TRANSIENT
                // gives paused with the flag true, and a later GAIN publishes PLAYING; a song the
                // user had paused stays paused.
                this.pausedByFocusLoss = this.playbackState == PlaybackStateCompat.STATE_PLAYING;
                this.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                this.hasAudioFocus = false;
                Logger.logDebug(this, "AUDIOFOCUS_LOSS");
                this.pausedByFocusLoss = this.playbackState == PlaybackStateCompat.STATE_PLAYING;
                this.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                break;
            // Clears the flag, so no later gain resumes playback.
            case AudioManager.AUDIOFOCUS_NONE:
                this.hasAudioFocus = false;
                Logger.logDebug(this, "AUDIOFOCUS_NONE");
                this.pausedByFocusLoss = false;
                this.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.logDebug(this, "AUDIOFOCUS_GAIN");
                if (this.pausedByFocusLoss) {
                    this.store.playbackState.setValue(PlaybackStateCompat.STATE_PLAYING);
                    this.pausedByFocusLoss = false;
                }
                // Full volume also undoes a 0.5 duck.
                this.playlist.setVolume(1f);
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                Logger.logDebug(this, "AUDIOFOCUS_GAIN_TRANSIENT");
                if (this.pausedByFocusLoss) {
                    this.store.playbackState.setValue(PlaybackStateCompat.STATE_PLAYING);
                    this.pausedByFocusLoss = false;
                }
                this.playlist.setVolume(1f);
                break;
            // Restores volume without resuming, whatever the flag holds.
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                Logger.logDebug(this, "AUDIOFOCUS_GAIN_TRANSIENT");
                this.playlist.setVolume(1f);
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
            case 100:
                Logger.logDebug(this, "AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE");
                this.playlist.setVolume(1f);
                break;
            default:
                break;
        }
    }

    private void handleStateChange(Integer state) {
        this.applyPlaybackState(state);
    }

    private void postArtworkMetadata(String info) {
        BackgroundExecutor.getInstance()
                .execute(() -> PlayerService.this.updateArtworkMetadata(info));
    }

    private void postSongMetadata(Song song) {
        BackgroundExecutor.getInstance()
                .execute(() -> PlayerService.this.updateSongMetadata(song));
    }

    /**
     * With an empty link, the session keeps the metadata from buildSongMetadata, whose art keys
     * were cleared for a new song.
     */
    private void updateArtworkMetadata(String info) {
        if (!info.isEmpty()) {
            this.mediaSession.setMetadata(this.buildArtworkMetadata(info));
        }
    }

    private void updateSongMetadata(Song song) {
        this.mediaSession.setMetadata(this.buildSongMetadata(song));
    }

    /**
     * The link is the bitmapCache key that ArtworkCache stored. When no bitmap is cached, the app
     * logo is decoded on each call. The song fields already in the shared builder stay in the
     * result.
     */
    public MediaMetadataCompat buildArtworkMetadata(String info) {
        Bitmap artwork = this.artworkCache.getArtwork(info);
        if (artwork == null) {
            artwork = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo);
        }
        MediaMetadataCompat.Builder metadata = this.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, info)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, info);
        metadata.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artwork);
        return metadata.build();
    }

    /**
     * A null song yields null metadata. Songs are compared with Song.equals (id, name, type), so a
     * first call with metadataSong null always clears the art keys.
     */
    public MediaMetadataCompat buildSongMetadata(Song song) {
        if (song == null) {
            return null;
        }
        // Another song starts without the previous song's picture; the same song keeps its own.
        if (!song.equals(this.metadataSong)) {
            this.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, null)
                    .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, null)
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, null);
        }
        this.metadataSong = song;
        // Duration goes from seconds back to milliseconds, so 215 becomes 215000. DATE is the
        // current time, not a song date, and ALBUM repeats the song name.
        return this.metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(song.getId()))
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, song.getLocation()
                        .toString())
                .putString(MediaMetadataCompat.METADATA_KEY_DATE, new Date(System.currentTimeMillis()).toString())
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.getName())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getAuthor())
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.getDuration() * 1000L)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.getName())
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, song.getTrackNumber())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, song.getType()
                        .name())
                .build();
    }

    /**
     * Update the current media player state.
     *
     * @param state @see PlaybackStateCompat
     */
    public void applyPlaybackState(int state) {
        // The position is engine.getPosition() times 1000, so 42 becomes 42000, and it goes to
        // both the store and the session.
        final long position = this.engine.getPosition() * 1000L;
        this.store.position.setValue(position);
        // The session gets the requested state before the switch acts on it, so a PLAYING that is
        // refused and turned into PAUSED still reaches the session as PLAYING first.
        this.mediaSession.setPlaybackState(this.stateBuilder.setState(state, position, 1f).build());
        switch (state) {
            case PlaybackStateCompat.STATE_PLAYING:
                // Playing from any state other than STOPPED requests focus and starts the engine
                // directly. A refused request, as during a call, publishes PAUSED instead.
                if (this.playbackState != PlaybackStateCompat.STATE_STOPPED) {
                    this.requestAudioFocus();
                    if (this.hasAudioFocus) {
                        this.engine.play();
                    } else {
                        this.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                    }
                    break;
                }
                // Playing from the stopped state prepares the queue first.
            case PlaybackStateCompat.STATE_BUFFERING:
                // BUFFERING and a PLAYING that arrives from STOPPED both prepare the current song
                // and register the notification, and neither requests focus on this path.
                this.playlist.prepareCurrentSong();
                this.notifier.register();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                this.engine.pause();
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                // Stopping also removes the notification that BUFFERING registered.
                this.engine.stop();
                this.notifier.unregister();
                break;
            case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
                this.playlist.advance();
                break;
            case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
                this.playlist.rewind();
                break;
            default:
                break;
        }
        // The state is recorded only after the switch, so the PLAYING check compares against the
        // previous state. STOPPED then PLAYING falls through to prepare, while a later PAUSED then
        // PLAYING requests focus and plays.
        this.playbackState = state;
    }

    @Nullable
    @Override
    public IBinder onBind(final Intent intent) {
        if (this.binder == null) {
            this.binder = new LocalBinder();
        }
        return this.binder;
    }

    @Override
    public void onDestroy() {
        // Pauses before teardown, but only if the engine reports playing.
        if (this.engine.isPlaying()) {
            this.engine.pause();
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; catching it lets the rest of the teardown run.
            this.unregisterReceiver(this.headsetReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        this.notifier.unregister();
        if (this.audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Abandons focus with the same request or listener object that was used to request
                // it.
                this.audioManager.abandonAudioFocusRequest(this.focusRequest);
            } else {
                this.audioManager.abandonAudioFocus(this.focusListener);
            }
        }
        // Uses the same keys as onCreate, so these listeners stop posting work to a destroyed
        // service.
        this.store.playbackState.removeListener(this.getClass()
                .getSimpleName());
        this.store.currentSong.removeListener(this.getClass()
                .getSimpleName());
        this.store.artworkUrl.removeListener(this.getClass()
                .getSimpleName());
        // The session is deactivated before release, and after release it must not be used again.
        this.mediaSession.setActive(false);
        this.mediaSession.release();
        super.onDestroy();
    }

    // Client binder
    public static class LocalBinder extends Binder {
    }
}
