// Stand-in for ExoPlayer 2.x's FileDataSource (obfuscated j.i) and its FileDataSourceException (j.i.a_2):
// open checks that the file can be read and gives its length.
package com.google.android.exoplayer2.j;

import android.net.Uri;

import java.io.IOException;
import java.io.RandomAccessFile;

public class i implements c_2 {
    private Uri uri;

    /** open: returns the file's length in bytes. */
    public long a(e dataSpec) throws a_2 {
        uri = dataSpec.a;
        try (RandomAccessFile file = new RandomAccessFile(dataSpec.a.getPath(), "r")) {
            return file.length();
        } catch (IOException e) {
            throw new a_2(e);
        }
    }

    /** getUri: the Uri of the opened file, null before open. */
    public Uri a() {
        return uri;
    }

    public static class a_2 extends IOException {
        public a_2(IOException cause) {
            super(cause);
        }
    }
}
