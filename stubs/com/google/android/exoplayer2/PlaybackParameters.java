// Stand-in for ExoPlayer 2.x's PlaybackParameters; only its type is used.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
