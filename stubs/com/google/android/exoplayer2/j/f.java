// Stand-in for ExoPlayer 2.x's DefaultAllocator (obfuscated j.f); the stand-in player allocates nothing.
package com.google.android.exoplayer2.j;

public class f {

    public f(boolean trimOnReset, int individualAllocationSize) {
    }
}
