/*
 * Plays songs through one ExoPlayer instance and reports playback back into the shared ViewState.
 * A song written to the store's nextSong is moved to a computation thread. Unless it is a
 * download, it then waits 700 ms so that only the newest of several quick requests plays. playSong
 * picks the source: a YouTube id resolved to a stream URL, an http location streamed directly, a
 * content URI copied into the cache, or a local file. The player listener writes duration,
 * playing, paused and skip states into the store. Seek and position values cross this class in
 * seconds, while ExoPlayer works in milliseconds.
 */
package welrania.player.music.player;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.event.MusicRepository;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;
import welrania.player.music.fetch.YoutubeStreamLoader;
import welrania.player.music.model.Song;
import welrania.player.music.model.TypeSong;
import welrania.player.music.serialize.RepeatMode;
import welrania.player.music.util.MusicUtils;

import static welrania.player.music.util.Logger.logDebug;
import static welrania.player.music.util.Logger.logError;
import static welrania.player.music.util.Logger.logInfo;

public class MusicPlayer {
    /**
     * Package-private so PlaylistManager.setVolume can reach the ExoPlayer instance directly;
     * created once in the constructor and reused for every song, each new source going through
     * prepare.
     */
    SimpleExoPlayer player;
    private ExtractorsFactory extractorsFactory;
    @Inject
    Context context;
    @Inject
    PreferenceStore preferences;
    @Inject
    ViewState store;
    @Inject
    ArtworkCache artworkCache;
    /**
     * Incremented by every requestSong call and reset to 0 only when a delayed request wins in
     * playPendingSong, so a sleeping request can tell from it whether a newer one came in.
     */
    private final AtomicInteger requestCounter = new AtomicInteger();
    /**
     * Volatile because requestSong writes it on a computation thread and playPendingSong reads it
     * later on an io thread; only the latest request's song remains.
     */
    private volatile Song pendingSong;
    /**
     * Only state changes and errors act on the store; position discontinuities are just logged and
     * the other callbacks do nothing.
     */
    private final ExoPlayer.EventListener playerListener
            = new ExoPlayer.EventListener() {
        @Override
        public void onPositionDiscontinuity() {
            logInfo(this, "onPositionDiscontinuity");
        }

        @Override
        public void onTracksChanged(TrackGroupArray groups, TrackSelectionArray selections) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters parameters) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // The cases follow ExoPlayer's state values, as the log lines show: 1 idle, 2
            // buffering, 3 ready, 4 ended.
            switch (playbackState) {
                case 1:
                    logDebug("MusicPlayer", "ExoPlayer idle!");
                    break;
                case 2:
                    logDebug("MusicPlayer", "Playback buffering!");
                    break;
                case 3:
                    // getDuration is in milliseconds, so 245000 becomes 245 seconds; it is stored
                    // only when the song had no positive duration and the value lies between 1 and
                    // 3599 seconds, and an unknown duration, reported as a negative number, fails
                    // the > 0 test.
                    long duration = MusicPlayer.this.player.getDuration() / 1000;
                    Song song = MusicPlayer.this.store.currentSong.getValue();
                    if (song != null) {
                        if (song.getDuration() <= 0 && duration > 0 && duration < 60 * 60) {
                            song.setDuration(duration);
                            MusicPlayer.this.store.currentSong.setValue(song);
                        }
                    }
                    // A buffering state requested through the store becomes playing once the
                    // player is ready, while other stored states such as paused are left alone;
                    // the null check comes first so the comparison never unboxes a null.
                    if (MusicPlayer.this.store.playbackState.getValue() != null
                            && MusicPlayer.this.store.playbackState.getValue() == PlaybackStateCompat.STATE_BUFFERING) {
                        MusicPlayer.this.store.playbackState.setValue(PlaybackStateCompat.STATE_PLAYING);
                    }
                    logDebug("MusicPlayer", "Playback STATE_READY!");
                    break;
                case 4:
                    logDebug("MusicPlayer", "Player STATE_ENDED");
                    // At the end of a track the repeat preference decides: repeat-one seeks to 0
                    // seconds and, since playWhenReady stays true, plays the track again; no
                    // repeat sets paused; any other mode asks for the next song.
                    if (MusicPlayer.this.preferences.getRepeatMode() == RepeatMode.REPEAT_ONE.getValue()) {
                        MusicPlayer.this.seekTo(0);
                    } else if (MusicPlayer.this.preferences.getRepeatMode() == RepeatMode.REPEAT_NONE.getValue()) {
                        MusicPlayer.this.store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                    } else {
                        MusicPlayer.this.store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            logInfo(this, "onPlaybackError: " + error.getMessage());
            // Every playback error is only logged and turned into a skip to the next song.
            MusicPlayer.this.store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {

        }
    };

    public MusicPlayer() {
        // Injection must run first, because the renderer factory uses the injected context and the
        // listener registration below uses the injected store.
        App.getAppComponent().inject(this);
        // Load control arguments: a trimming allocator with 131072-byte (128 KiB) segments, a
        // 30000 ms minimum and 60000 ms maximum buffer, 5000 ms buffered before playback starts
        // and 10000 ms after a rebuffer.
        player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(context), new DefaultTrackSelector(),
                new DefaultLoadControl(new DefaultAllocator(true, 131072), 30000, 60000,
                        5000L, 10000L));
        // The listener is keyed by the class's simple name; every song written to nextSong enters
        // playback here.
        store.nextSong.addListener(this.getClass().getSimpleName(), this::onSongChanged);
        player.setAudioAttributes(new AudioAttributes.Builder().setContentType(2).build());
        player.addListener(playerListener);
        extractorsFactory = new DefaultExtractorsFactory();
    }

    /**
     * Plays a local file URI: the FileDataSource is opened here, and the factory hands that same
     * opened instance to the media source, whose URI is read back from it.
     */
    private void playUri(Uri uri) {
        DataSpec loadDataSpec = new DataSpec(uri);
        FileDataSource fileDataSource = new FileDataSource();
        try {
            fileDataSource.open(loadDataSpec);
        } catch (FileDataSource.FileDataSourceException fileDataSourceException) {
            fileDataSourceException.printStackTrace();
        }
        DataSource.Factory factory = () -> fileDataSource;
        ExtractorMediaSource audioSource = new ExtractorMediaSource(fileDataSource.getUri(),
                factory, extractorsFactory, null, null);
        player.prepare(audioSource);
        play();
    }

    /**
     * Artwork loading runs separately on a computation thread, so choosing and preparing the
     * source does not wait for it.
     */
    private void playSong(Song song) {
        io.reactivex.schedulers.Schedulers.computation().scheduleDirect(() -> loadArtwork(song));
        // YouTube playlist and search songs with a non-empty web id are resolved asynchronously;
        // the listener receives the stream URL later and playUrl streams it.
        if ((song.getType() == TypeSong.YOUTUBE_PLAYLIST
                || song.getType() == TypeSong.YOUTUBE_SEARCH)
                && song.getWebId() != null && !song.getWebId().isEmpty()) {
            YoutubeStreamLoader loader = new YoutubeStreamLoader(context);
            loader.setListener((url) -> playUrl(song, url));
            loader.extract(song.getWebId(), true, true);
        } else {
            String path = song.getLocation().toString();
            logDebug(this, "path    - " + path);
            if (path.startsWith("http")) {
                playStream(song);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From API 21 a content URI is copied into the cache and the copy is played;
                    // when copyToCache returns null nothing is played.
                    if (path.startsWith("content://")) {
                        Uri uri = copyToCache(song);
                        if (uri != null) {
                            playUri(uri);
                        }
                    } else {
                        if (path.startsWith("file://")) {
                            path = path.replaceFirst("file://", "");
                        }
                        playUri(Uri.fromFile(new File(path)));
                    }
                } else {
                    if (path.startsWith("file://")) {
                        path = path.replaceFirst("file://", "");
                    }
                    playUri(Uri.fromFile(new File(path)));
                }
            }
        }
    }

    /**
     * Overwrites the song's location with the resolved stream URL before streaming, so from then
     * on the Song object holds that URL instead of its earlier location.
     */
    private void playUrl(Song song, String url) {
        logDebug(this, "url - " + url);
        song.setLocation(Uri.parse(url));
        playStream(song);
    }

    private void playStream(Song song) {
        try {
            // Arguments after the user agent: no transfer listener, 8000 ms connect and read
            // timeouts, and redirects between http and https allowed; any failure in this block is
            // only logged and the store is left unchanged.
            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)", null,
                    8000, 8000, true);

            ExtractorMediaSource audioSource = new ExtractorMediaSource(song.getLocation(), dataSourceFactory,
                    extractorsFactory, null, null);
            player.prepare(audioSource);
            play();
        } catch (Exception exception) {
            logError(this, exception.getMessage());
        }
    }

    /**
     * The cache file name depends only on the extension, so each copy overwrites the previous one.
     * Only .m4a is kept; every other path is named .mp3. If the stream can't be opened, the song
     * is deleted from the repository and null is returned. Below API 21 the result is always null.
     * An IOException is printed and null is returned.
     */
    private Uri copyToCache(Song song) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String ext;
            String path = song.getLocation().toString();
            if (path.endsWith(".m4a")) {
                ext = ".m4a";
            } else {
                ext = ".mp3";
            }
            // Fixed name in the app cache directory, e.g. tmpFile.m4a; an existing file is kept
            // and its contents are overwritten by the copy below.
            File file = new File(context.getCacheDir().getAbsolutePath(), "tmpFile" + ext);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                InputStream inputStream = null;
                try {
                    inputStream = context.getContentResolver().openInputStream(song.getLocation());
                } catch (SecurityException | FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (inputStream == null) {
                    logDebug(this, "inputStream == null - ");
                    MusicRepository.deleteSong(context, song);
                    return null;
                }
                // Try-with-resources closes both streams even if a read or write fails; the copy
                // moves 1024-byte chunks until read returns -1.
                try (InputStream input = inputStream; FileOutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = input.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, length);
                    }
                    outputStream.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // Uri.parse of an absolute path gives a URI with no scheme, only the path, which
            // playSong then passes to playUri.
            uri = Uri.parse(file.getAbsolutePath());
        }
        return uri;
    }

    /**
     * Asks the ArtworkCache to load only when MusicUtils allows it for the saved album art mode
     * and this song.
     */
    private void loadArtwork(Song song) {
        if (MusicUtils.canLoadAlbumArt(context, preferences.getAlbumArtMode(), song)) {
            artworkCache.loadArtwork(song);
        }
    }

    /**
     * Runs on whatever thread the store notifies on; the request is moved to a computation thread.
     */
    private void onSongChanged(Song song) {
        io.reactivex.schedulers.Schedulers.computation().scheduleDirect(() -> requestSong(song));
    }

    /**
     * Runs on an io thread after requestSong. Example: three quick requests take numbers 1, 2 and
     * 3; after the 700 ms sleep the tasks for 1 and 2 find the counter at 3 and return, and task 3
     * swaps it to 0 and plays pendingSong.
     */
    private void playPendingSong(int now) {
        try {
            Thread.sleep(700L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A newer request arrived while waiting; let that one play instead
        if (!requestCounter.compareAndSet(now, 0)) {
            return;
        }
        playSong(pendingSong);
    }

    /**
     * Downloads skip the delay and play at once, but they still bump the counter, so any delayed
     * request that is still sleeping is dropped.
     */
    private void requestSong(Song song) {
        int now = requestCounter.incrementAndGet();
        pendingSong = song;
        if (pendingSong.getType() == TypeSong.DOWNLOADS) {
            playSong(pendingSong);
        } else {
            io.reactivex.schedulers.Schedulers.io().scheduleDirect(() -> playPendingSong(now));
        }
    }

    /**
     * Only clears playWhenReady; neither this nor play writes to the store.
     */
    void pause() {
        player.setPlayWhenReady(false);
    }

    /**
     * Takes seconds and converts them to milliseconds, e.g. 90 becomes 90000.
     */
    void seekTo(long progress) {
        player.seekTo(progress * 1000);
    }

    void stop() {
        player.stop();
    }

    public void play() {
        player.setPlayWhenReady(true);
    }

    /**
     * Reports playWhenReady, so it is also true while buffering, not only while sound is heard.
     */
    boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    public long getPosition() {
        return player.getCurrentPosition() / 1000;
    }
}
