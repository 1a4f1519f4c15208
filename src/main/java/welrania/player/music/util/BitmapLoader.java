/*
 * Downloads an image over HTTP and decodes it subsampled toward a requested size. downloadBitmap
 * buffers the stream and marks it. It reads only the bounds to pick a sample size, resets, and
 * decodes the pixels from the same buffered bytes. scaleBitmap separately fits an existing bitmap
 * inside a box while keeping its aspect ratio.
 */
package welrania.player.music.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoader {
    /**
     * Reads only the header and no pixels, consuming part of the stream, and returns the smaller
     * of the two integer ratios. For example, an 1000x800 image with a request of 300x300 gives
     * min(800/300, 1000/300) = min(2, 3) = 2.
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight, InputStream is) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        int height = options.outHeight;
        int width = options.outWidth;

        return Math.min(height / reqHeight, width / reqWidth);
    }

    public static Bitmap decodeSampledStream(int inSampleSize, InputStream is) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeStream(is, null, options);
    }

    /**
     * Takes the smaller ratio so that both sides fit: 400x200 into 100x100 gives ratio 0.25 and a
     * 100x50 result, with sizes truncated to int.
     */
    public static Bitmap scaleBitmap(Bitmap realImage, int maxWidth, int maxHeight) {
        double ratio = Math.min(
                (double) maxWidth / realImage.getWidth(),
                (double) maxHeight / realImage.getHeight());

        return Bitmap.createScaledBitmap(realImage, (int) (realImage.getWidth() * ratio), (int) (realImage.getHeight() * ratio), false);
    }

    public static Bitmap downloadBitmap(String url, int reqWidth, int reqHeight) throws IOException {
        URL finalURL = new URL(url);
        BufferedInputStream in = null;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) finalURL.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            // The mark lets reset rewind after the bounds pass; it stays valid only while that
            // pass reads no more than 1 MiB.
            in.mark(1024 * 1024);
            int inSample = calculateInSampleSize(reqWidth, reqHeight, in);
            in.reset();
            return decodeSampledStream(inSample, in);
        } finally {
            // Closing the buffered stream also closes the connection's input stream beneath it.
            if (in != null)
                in.close();

        }
    }
}
