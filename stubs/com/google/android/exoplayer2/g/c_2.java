// Stand-in for ExoPlayer 2.x's ExtractorMediaSource (obfuscated g.c_2). The stand-in player reads nothing
// from a media source.
package com.google.android.exoplayer2.g;

import android.net.Uri;
import android.os.Handler;

public class c_2 {

    public c_2(Uri uri, com.google.android.exoplayer2.j.c_2.a_2 dataSourceFactory,
               com.google.android.exoplayer2.d.h extractorsFactory, Handler eventHandler, Object eventListener) {
    }
}
