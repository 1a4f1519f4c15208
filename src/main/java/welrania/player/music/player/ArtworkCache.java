/*
 * Finds cover art for a song's author and keeps it in two LruCaches. tagCache maps an author tag
 * to an image link, and bitmapCache maps a link to a bitmap pair, with the full size at index 0
 * and the thumbnail at index 1. loadArtwork fills both and publishes the link through
 * store.artworkUrl, and getArtwork and getThumbnail read the pair back by that link. The
 * constructor injects store and both searchers before it builds the caches.
 */
package welrania.player.music.player;

import android.graphics.Bitmap;
import android.util.LruCache;

import welrania.player.music.App;
import welrania.player.music.event.ViewState;
import welrania.player.music.model.Song;
import welrania.player.music.fetch.FlickrImageSearch;
import welrania.player.music.fetch.ImageLinkFinder;
import welrania.player.music.util.BitmapLoader;
import welrania.player.music.util.Logger;
import welrania.player.music.util.MusicUtils;

public class ArtworkCache {

    private final LruCache<String, Bitmap[]> bitmapCache;
    private final LruCache<String, String> tagCache;
    FlickrImageSearch imageSearch;
    ImageLinkFinder tagSearch;
    ViewState store;

    public ArtworkCache() {
        App.getAppComponent()
                .inject(this);

        // The byte budget is a quarter of the heap limit, capped at 16 MiB. A 256 MiB heap gives
        // 64 MiB, which is capped to 16777216, and a 32 MiB heap gives 8 MiB.
        final int cacheSize = Math.min((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime()
                .maxMemory() / 4), 16 * 1024 * 1024);
        this.bitmapCache = new LruCache<String, Bitmap[]>(cacheSize) {
            @Override
            protected int sizeOf(final String key, final Bitmap[] value) {
                // The cache size will be measured in bytes rather than number of items.
                return this.entrySize(key, value);
            }

            // Counts both bitmaps, so a 400x400 and 200x200 ARGB_8888 pair costs 640000 + 160000 =
            // 800000 bytes, about 20 pairs in 16 MiB.
            protected int entrySize(final String key, final Bitmap[] value) {
                return value[0].getByteCount() + value[1].getByteCount();
            }
        };
        // search tag -> image link
        this.tagCache = new LruCache<>(1024 * 1024);
    }

    public Bitmap getArtwork(final String key) {
        final Bitmap[] bitmap = this.bitmapCache.get(key);
        return bitmap == null ? null : bitmap[0];
    }

    /**
     * Reports through store.artworkUrl. A cached tag returns its link without searching. Otherwise
     * ImageLinkFinder is tried first, then FlickrImageSearch. Any failure publishes "", which
     * PlayerService ignores.
     */
    void loadArtwork(final Song song) {
        try {
            final String tag = MusicUtils.getSongAuthor(song);
            String href = null;
            String result =this.tagCache.get(tag);
            if (result != null) {
                this.store.artworkUrl.setValue(result);
                return ;
            }
            Logger.logDebug(this, " tag " + tag);
            href = this.tagSearch.searchImageLink(tag);
            // A null or empty link from the first finder moves the search to the Flickr search.
            if (href == null || href.isEmpty()) {
                href = this.imageSearch.searchImage(tag);
                Logger.logDebug(this, " FlickrImageSearch " + href);
            }
            if (href != null) {
                // A link shared by several tags is downloaded only once, and later tags reuse its
                // cached pair.
                if (this.bitmapCache.get(href) == null) {
                    final Bitmap albumArtBitmap = BitmapLoader.downloadBitmap(href, 400, 400);
                    this.bitmapCache.put(href, new Bitmap[]{albumArtBitmap, BitmapLoader.scaleBitmap(albumArtBitmap, 200, 200)});
                }
                this.tagCache.put(tag, href);
                this.store.artworkUrl.setValue(href);
                return ;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(this, " Exception " + e.getMessage());
        }
        this.store.artworkUrl.setValue("");
    }

    public Bitmap getThumbnail(final String key) {
        final Bitmap[] bitmap = this.bitmapCache.get(key);
        return bitmap == null ? null : bitmap[1];
    }
}
