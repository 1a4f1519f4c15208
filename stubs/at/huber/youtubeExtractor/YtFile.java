/*
 * Stand-in for at.huber.youtubeExtractor.YtFile of the YouTube stream extractor library (not served
 * here): one stream of a video as the extractor stand-in YouTubeExtractor found it on the watch page.
 * getUrl() is the stream's url.
 */
package at.huber.youtubeExtractor;

public class YtFile {

    private final String url;

    public YtFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
