// Stand-in for ExoPlayer 2.x's SimpleExoPlayer. It plays no sound and decodes nothing, but
// tells its listeners what the real player would: prepare -> 2 buffering, then 3 ready; setPlayWhenReady
// and stop (1 idle) report the state; seekTo moves the position; while playWhenReady and ready the
// position (ms) advances with SystemClock.elapsedRealtime(), and on reaching the duration the state is
// 4 ended. Having no decoder, it gives every media source the same duration, DURATION_MS (3 minutes).
// Listeners are called through a Handler on the Looper of the thread that created the player (the main
// Looper when that thread has none), as the real player does.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {
    static final long DURATION_MS = 180000;
    /** C.TIME_UNSET: the duration before a source is prepared. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable readyTask = this::onReady;
    private final Runnable endTask = this::onEnded;
    private boolean playWhenReady;
    private int state = 1;
    private long duration = TIME_UNSET;
    /** Position at positionTime; it advances from there while playing. */
    private long position;
    private long positionTime;
    private AudioAttributes audioAttributes;
    private float volume = 1f;

    SimpleExoPlayer() {
    }

    public synchronized void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Buffering at once, ready on the player's Looper. */
    public synchronized void prepare(ExtractorMediaSource mediaSource) {
        duration = DURATION_MS;
        moveTo(0);
        setState(2);
        handler.post(readyTask);
    }

    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            moveTo(getCurrentPosition());
            this.playWhenReady = playWhenReady;
            fireStateChanged();
        }
    }

    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** In ms. Seeking an ended player buffers and readies it again. */
    public synchronized void seekTo(long positionMs) {
        moveTo(Math.max(0, duration == TIME_UNSET ? positionMs : Math.min(positionMs, duration)));
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onPositionDiscontinuity();
            }
        });
        if (state == 4) {
            setState(2);
            handler.post(readyTask);
        } else {
            scheduleEnd();
        }
    }

    public synchronized void setVolume(float volume) {
        this.volume = volume;
    }

    public synchronized void stop() {
        handler.removeCallbacks(readyTask);
        moveTo(getCurrentPosition());
        setState(1);
    }

    /** In ms. */
    public synchronized long getDuration() {
        return duration;
    }

    /** In ms. */
    public synchronized long getCurrentPosition() {
        if (playWhenReady && state == 3) {
            return Math.min(duration, position + SystemClock.elapsedRealtime() - positionTime);
        }
        return position;
    }

    private synchronized void onReady() {
        if (state == 2) {
            moveTo(position);
            setState(3);
        }
    }

    private synchronized void onEnded() {
        if (playWhenReady && state == 3) {
            if (getCurrentPosition() >= duration) {
                moveTo(duration);
                setState(4);
            } else {
                scheduleEnd();
            }
        }
    }

    private void moveTo(long positionMs) {
        position = positionMs;
        positionTime = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        this.state = state;
        fireStateChanged();
    }

    /** Reports the current state to the listeners and plans the end of the song. */
    private void fireStateChanged() {
        boolean playWhenReady = this.playWhenReady;
        int state = this.state;
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        });
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        if (playWhenReady && state == 3) {
            handler.postDelayed(endTask, duration - getCurrentPosition());
        }
    }
}
