// Stand-in for ExoPlayer 2.x's TrackSelectionArray (obfuscated i.f); only its type is used.
package com.google.android.exoplayer2.i;

public class f {
}
