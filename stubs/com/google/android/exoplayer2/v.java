// Stand-in for ExoPlayer 2.x's SimpleExoPlayer (obfuscated v). It plays no sound and decodes nothing, but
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

import java.util.concurrent.CopyOnWriteArraySet;

public class v implements q {
    static final long DURATION_MS = 180000;
    /** C.TIME_UNSET: the duration before a source is prepared. */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final CopyOnWriteArraySet<q.a_2> listeners = new CopyOnWriteArraySet<>();
    private final Runnable readyTask = this::onReady;
    private final Runnable endTask = this::onEnded;
    private boolean playWhenReady;
    private int state = 1;
    private long duration = TIME_UNSET;
    /** Position at positionTime; it advances from there while playing. */
    private long position;
    private long positionTime;
    private com.google.android.exoplayer2.a.b_2 audioAttributes;
    private float volume = 1f;

    v() {
    }

    /** setAudioAttributes */
    public synchronized void a(com.google.android.exoplayer2.a.b_2 audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    /** addListener */
    public void a(q.a_2 listener) {
        listeners.add(listener);
    }

    /** prepare: buffering at once, ready on the player's Looper. */
    public synchronized void a(com.google.android.exoplayer2.g.c_2 mediaSource) {
        duration = DURATION_MS;
        moveTo(0);
        setState(2);
        handler.post(readyTask);
    }

    /** setPlayWhenReady */
    public synchronized void a(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            moveTo(e());
            this.playWhenReady = playWhenReady;
            fireStateChanged();
        }
    }

    /** getPlayWhenReady */
    public synchronized boolean a() {
        return playWhenReady;
    }

    /** seekTo (ms). Seeking an ended player buffers and readies it again. */
    public synchronized void a(long positionMs) {
        moveTo(Math.max(0, duration == TIME_UNSET ? positionMs : Math.min(positionMs, duration)));
        handler.post(() -> {
            for (q.a_2 listener : listeners) {
                listener.a();
            }
        });
        if (state == 4) {
            setState(2);
            handler.post(readyTask);
        } else {
            scheduleEnd();
        }
    }

    /** setVolume */
    public synchronized void a(float volume) {
        this.volume = volume;
    }

    /** stop */
    public synchronized void b() {
        handler.removeCallbacks(readyTask);
        moveTo(e());
        setState(1);
    }

    /** getDuration (ms) */
    public synchronized long d() {
        return duration;
    }

    /** getCurrentPosition (ms) */
    public synchronized long e() {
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
            if (e() >= duration) {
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
            for (q.a_2 listener : listeners) {
                listener.a(playWhenReady, state);
            }
        });
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        if (playWhenReady && state == 3) {
            handler.postDelayed(endTask, duration - e());
        }
    }
}
