// Stand-in for ExoPlayer 2.x's DataSource and DataSource.Factory.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
