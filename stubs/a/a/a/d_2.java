/*
 * Stand-in for a.a.a.d_2 of the YouTube stream extractor library (not served here): one stream
 * of a video as the extractor stand-in c_2 found it on the watch page. a() is the stream's url.
 */
package a.a.a;

public class d_2 {

    private final String url;

    public d_2(String url) {
        this.url = url;
    }

    public String a() {
        return url;
    }
}
