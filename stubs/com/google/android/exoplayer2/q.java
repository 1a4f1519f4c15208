// Stand-in for ExoPlayer 2.x's ExoPlayer interface (obfuscated q) and its EventListener (q.a_2).
package com.google.android.exoplayer2;

public interface q {

    /** EventListener. Playback states: 1 idle, 2 buffering, 3 ready, 4 ended. */
    interface a_2 {
        /** onPositionDiscontinuity */
        void a();

        /** onTracksChanged */
        void a(com.google.android.exoplayer2.g.l trackGroups, com.google.android.exoplayer2.i.f trackSelections);

        /** onPlaybackParametersChanged */
        void a(p playbackParameters);

        /** onLoadingChanged */
        void a(boolean isLoading);

        /** onPlayerStateChanged */
        void a(boolean playWhenReady, int playbackState);

        /** onPlayerError */
        void a(e_2 error);

        /** onTimelineChanged */
        void a(w timeline, Object manifest);
    }
}
