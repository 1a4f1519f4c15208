// Stand-in for ExoPlayer 2.x's DefaultHttpDataSourceFactory. The stand-in player reads
// no data, so the data source it creates reads nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent, Object listener, int connectTimeoutMillis, int readTimeoutMillis,
             boolean allowCrossProtocolRedirects) {
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
        };
    }
}
