// Stand-in for ExoPlayer 2.x's DefaultLoadControl (obfuscated c_2): the stand-in player buffers nothing.
package com.google.android.exoplayer2;

public class c_2 {

    public c_2(com.google.android.exoplayer2.j.f allocator, int minBufferMs, int maxBufferMs,
               long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
    }
}
