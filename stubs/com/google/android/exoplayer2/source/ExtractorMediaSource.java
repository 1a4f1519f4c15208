// Stand-in for ExoPlayer 2.x's ExtractorMediaSource. The stand-in player reads nothing
// from a media source.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource {

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
               ExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
    }
}
