// Stand-in for ExoPlayer 2.x's DefaultHttpDataSourceFactory (obfuscated j.h). The stand-in player reads
// no data, so the data source it creates reads nothing.
package com.google.android.exoplayer2.j;

public class h implements c_2.a_2 {

    public h(String userAgent, Object listener, int connectTimeoutMillis, int readTimeoutMillis,
             boolean allowCrossProtocolRedirects) {
    }

    @Override
    public c_2 a() {
        return new c_2() {
        };
    }
}
