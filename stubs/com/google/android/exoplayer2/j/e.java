// Stand-in for ExoPlayer 2.x's DataSpec (obfuscated j.e): the Uri to read.
package com.google.android.exoplayer2.j;

import android.net.Uri;

public class e {
    public final Uri a;

    public e(Uri uri) {
        this.a = uri;
    }
}
