// Stand-in for ExoPlayer 2.x's DefaultRenderersFactory (obfuscated d_2): the stand-in player renders nothing.
package com.google.android.exoplayer2;

import android.content.Context;

public class d_2 {

    public d_2(Context context) {
    }
}
