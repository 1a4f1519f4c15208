// Stand-in for ExoPlayer 2.x's DefaultExtractorsFactory (obfuscated d.c_2).
package com.google.android.exoplayer2.d;

public class c_2 implements h {
}
