// Stand-in for ExoPlayer 2.x's TrackGroupArray (obfuscated g.l); only its type is used.
package com.google.android.exoplayer2.g;

public class l {
}
