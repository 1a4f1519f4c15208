// Stand-in for ExoPlayer 2.x's ExtractorsFactory (obfuscated d.h); the stand-in player extracts nothing.
package com.google.android.exoplayer2.d;

public interface h {
}
