// Stand-in for ExoPlayer 2.x's DefaultAllocator; the stand-in player allocates nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultAllocator {

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
    }
}
