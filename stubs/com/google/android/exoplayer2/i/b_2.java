// Stand-in for ExoPlayer 2.x's DefaultTrackSelector (obfuscated i.b_2); the stand-in player selects no tracks.
package com.google.android.exoplayer2.i;

public class b_2 {
}
