// Stand-in for ExoPlayer 2.x's DataSource (obfuscated j.c_2) and DataSource.Factory (j.c_2.a_2).
package com.google.android.exoplayer2.j;

public interface c_2 {

    interface a_2 {
        /** createDataSource */
        c_2 a();
    }
}
