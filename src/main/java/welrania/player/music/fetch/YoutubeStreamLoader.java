/*
 * Turns a YouTube video id into a playable stream URL and hands it to a ParseCallback. extract
 * records the id and starts the library's extraction from the watch URL. onExtractionComplete
 * picks a stream by a fixed order of keys, and a task on the RxJava io scheduler then opens that
 * URL to check that it can be read. If no stream was found or the check throws,
 * YoutubeLinkResolver resolves the stored id and its result is delivered instead. The callback
 * runs on an io scheduler thread.
 */
package welrania.player.music.fetch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import welrania.player.music.util.Logger;

public class YoutubeStreamLoader extends YouTubeExtractor {

    public interface ParseCallback{
        void onParsed(String url);
    }

    /**
     * The only receiver of results. When it is null, verification and fallback do nothing.
     */
    private ParseCallback listener;

    /**
     * Kept for the fallback path, which needs the bare id rather than the watch URL.
     */
    private String videoId;

    public YoutubeStreamLoader(Context base) {
        super(base);
    }

    private void loadFallback(){
        // Both the no-stream case and a failed check end here, and resolution runs on an io
        // scheduler thread.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(this::deliverFallback);
    }

    @SuppressLint("CheckResult")
    private void loadAsync(String url){
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(() -> verifyAndDeliver(url));
    }

    /**
     * Uses videoId, the bare id stored by extract(String, ...), not the watch URL.
     */
    private void deliverFallback(){
        if (listener != null) {
            listener.onParsed(new YoutubeLinkResolver().resolveLink(videoId));
        }
    }

    /**
     * Success means the HTTPS connection opened and its input stream could be obtained. Any
     * exception switches to the fallback, such as a URL that is not HTTPS failing the cast or an
     * error status from getInputStream.
     */
    private void verifyAndDeliver(String url){
        if (listener != null) {
            try {
                HttpsURLConnection conn = (HttpsURLConnection)new URL(url).openConnection();
                conn.setRequestProperty(
                        "User-Agent",
                        "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)"
                );
                conn.setRequestProperty("Connection", "keep-alive");
                conn.connect();
                // Closing the stream at once checks only that it is reachable; no data is read.
                conn.getInputStream().close();
                listener.onParsed(url);
            } catch (Exception e) {
                e.printStackTrace();
                loadFallback();
            }
        }
    }

    @Override
    protected void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta) {
        if (ytFiles != null){

            Logger.logDebug(this,"ytFiles != null size - " + ytFiles.size());

            // Keys are checked in the fixed order 141, 140, 171, 249, 250, 251. url stays empty
            // when none of them is present.
            String url = "";

            // Take the first available stream in order of preference
            if(ytFiles.get(141) != null){
                url = ytFiles.get(141).getUrl();
                Logger.logDebug(this,"type  - 141");
            }else if(ytFiles.get(140) != null){
                url = ytFiles.get(140).getUrl();
                Logger.logDebug(this,"type  - 140");
            }else if(ytFiles.get(171) != null){
                url = ytFiles.get(171).getUrl();
                Logger.logDebug(this,"type  - 171");
            }else if(ytFiles.get(249) != null){
                url = ytFiles.get(249).getUrl();
                Logger.logDebug(this,"type  - 249");
            }else if(ytFiles.get(250) != null){
                url = ytFiles.get(250).getUrl();
                Logger.logDebug(this,"type  - 250");
            }else if(ytFiles.get(251) != null){
                url = ytFiles.get(251).getUrl();
                Logger.logDebug(this,"type  - 251");
            }

            // An empty url means no listed key matched, so the id-based fallback is tried instead
            // of the check.
            if (url.isEmpty()){
                loadFallback();
            }else {
                loadAsync(url);
            }

        }else {
            Logger.logDebug(this,"ytFiles == null");
            loadFallback();
        }
    }

    @Override
    public void extract(String videoId, boolean parseDashManifest, boolean includeWebM) {
        // Stored before extraction starts, because the fallback reads it once extraction
        // completes.
        this.videoId = videoId;
        Logger.logDebug(this,"link - https://www.youtube.com/watch?v=" + videoId);
        // The library receives the full watch URL built from the id and reports back through the
        // onExtractionComplete override above.
        super.extract("https://www.youtube.com/watch?v=" + videoId, parseDashManifest, includeWebM);
    }

    /**
     * Set before calling extract(...); without a listener every result is dropped.
     */
    public void setListener(ParseCallback listener) {
        this.listener = listener;
    }
}
