// Stand-in for ExoPlayer 2.x's DefaultLoadControl: the stand-in player buffers nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.upstream.DefaultAllocator;

public class DefaultLoadControl {

    public DefaultLoadControl(DefaultAllocator allocator, int minBufferMs, int maxBufferMs,
               long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
    }
}
