// Stand-in for ExoPlayer 2.x's ExoPlayer interface and its EventListener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Declares no player methods, unlike ExoPlayer's interface; SimpleExoPlayer carries them itself.
 */
public interface ExoPlayer {

    /** Playback states: 1 idle, 2 buffering, 3 ready, 4 ended. */
    interface EventListener {
        void onPositionDiscontinuity();

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onTimelineChanged(Timeline timeline, Object manifest);
    }
}
