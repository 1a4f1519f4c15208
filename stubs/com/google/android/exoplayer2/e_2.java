// Stand-in for ExoPlayer 2.x's ExoPlaybackException (obfuscated e_2).
package com.google.android.exoplayer2;

public class e_2 extends Exception {
}
