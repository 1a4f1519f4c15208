/*
 * Stand-in for at.huber.youtubeExtractor.YouTubeExtractor of the YouTube stream extractor library
 * (not served here), the class YoutubeStreamLoader extends. extract(url, ...) fetches the video's
 * watch page off the main thread (on this machine www.youtube.com is answered by the stand-in
 * server, stubs/standin), reads the streams listed in the page's ytInitialPlayerResponse ("formats"
 * and "adaptiveFormats", each with an itag and a url) and hands them to
 * onExtractionComplete(SparseArray, VideoMeta) on the main thread, keyed by itag, or null when the
 * page lists none or cannot be read.
 */
package at.huber.youtubeExtractor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class YouTubeExtractor {

    private static final String PLAYER_RESPONSE = "ytInitialPlayerResponse = ";

    public YouTubeExtractor(Context context) {
    }

    /** The result: the streams keyed by itag (null when there are none) and the video's meta. */
    protected abstract void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta videoMeta);

    /** Extracts the streams of the watch page url; the two flags do not change what this stand-in does. */
    public void extract(String url, boolean parseDashManifest, boolean includeWebM) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            SparseArray<YtFile> files = null;
            VideoMeta meta = null;
            try {
                JsonObject player = playerResponse(fetch(url));
                if (player != null) {
                    meta = new VideoMeta();
                    files = streams(player);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SparseArray<YtFile> result = files;
            VideoMeta videoMeta = meta;
            main.post(() -> onExtractionComplete(result, videoMeta));
        }, "YouTubeExtractor extract");
        worker.setDaemon(true);
        worker.start();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** The JSON object after "ytInitialPlayerResponse = " in the page, or null. */
    private static JsonObject playerResponse(String page) {
        int start = page.indexOf(PLAYER_RESPONSE);
        if (start < 0) {
            return null;
        }
        JsonReader reader = new JsonReader(new StringReader(page.substring(start + PLAYER_RESPONSE.length())));
        JsonElement element = JsonParser.parseReader(reader);
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static SparseArray<YtFile> streams(JsonObject player) {
        if (!player.has("streamingData")) {
            return null;
        }
        JsonObject streaming = player.getAsJsonObject("streamingData");
        SparseArray<YtFile> files = new SparseArray<>();
        for (String list : new String[]{"formats", "adaptiveFormats"}) {
            if (!streaming.has(list)) {
                continue;
            }
            for (JsonElement element : streaming.getAsJsonArray(list)) {
                JsonObject stream = element.getAsJsonObject();
                if (stream.has("itag") && stream.has("url")) {
                    files.put(stream.get("itag").getAsInt(), new YtFile(stream.get("url").getAsString()));
                }
            }
        }
        return files.size() == 0 ? null : files;
    }
}
