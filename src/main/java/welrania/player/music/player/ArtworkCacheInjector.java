/*
 * Static setters that assign ArtworkCache's package-private store, imageSearch and tagSearch from
 * outside the class; loadArtwork dereferences all three, so each must be set before it runs.
 */
package welrania.player.music.player;

import welrania.player.music.event.ViewState;
import welrania.player.music.fetch.FlickrImageSearch;
import welrania.player.music.fetch.ImageLinkFinder;

/**
 * Sets the dependencies of {@link ArtworkCache}.
 */
public final class ArtworkCacheInjector {

    public static void setStore(final ArtworkCache instance, final ViewState store) {
        instance.store = store;
    }

    public static void setImageSearch(final ArtworkCache instance, final FlickrImageSearch imageSearch) {
        instance.imageSearch = imageSearch;
    }

    public static void setTagSearch(final ArtworkCache instance, final ImageLinkFinder tagSearch) {
        instance.tagSearch = tagSearch;
    }
}
