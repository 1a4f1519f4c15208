// Stand-in for ExoPlayer 2.x's TrackSelectionArray; only its type is used.
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
