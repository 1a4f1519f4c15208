// Stand-in for ExoPlayer 2.x's ExoPlayerFactory (obfuscated g_2), which is not served here.
package com.google.android.exoplayer2;

public final class g_2 {

    /** newSimpleInstance: the stand-in player, which plays no sound (see v). */
    public static v a(d_2 renderersFactory, com.google.android.exoplayer2.i.b_2 trackSelector, c_2 loadControl) {
        return new v();
    }
}
