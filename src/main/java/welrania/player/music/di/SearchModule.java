package welrania.player.music.di;

import welrania.player.music.fetch.FlickrImageSearch;
import welrania.player.music.fetch.HttpSearchClient;
import welrania.player.music.fetch.ImageLinkFinder;
import welrania.player.music.fetch.VkSearcher;
import welrania.player.music.fetch.YoutubeFetcher;

public class SearchModule {

    public HttpSearchClient provideHttpClient() {
        return new HttpSearchClient();
    }

    public YoutubeFetcher provideYoutubeFetcher() {
        return new YoutubeFetcher();
    }

    public VkSearcher provideVkSearcher() {
        return new VkSearcher();
    }

    public FlickrImageSearch provideFlickrSearch() {
        return new FlickrImageSearch();
    }

    public ImageLinkFinder provideImageLinkFinder() {
        return new ImageLinkFinder();
    }
}
