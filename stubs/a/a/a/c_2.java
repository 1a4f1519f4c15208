/*
 * Stand-in for a.a.a.c_2 of the YouTube stream extractor library (not served here), the class
 * YoutubeStreamLoader extends. a(url, ...) fetches the video's watch page off the main thread
 * (on this machine www.youtube.com is answered by the stand-in server, stubs/standin), reads the
 * streams listed in the page's ytInitialPlayerResponse ("formats" and "adaptiveFormats", each with
 * an itag and a url) and hands them to a(SparseArray, b_2) on the main thread, keyed by itag, or
 * null when the page lists none or cannot be read.
 */
package a.a.a;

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

public abstract class c_2 {

    private static final String PLAYER_RESPONSE = "ytInitialPlayerResponse = ";

    public c_2(Context context) {
    }

    /** The result: the streams keyed by itag (null when there are none) and the video's meta. */
    protected abstract void a(SparseArray<d_2> files, b_2 meta);

    /** Extracts the streams of the watch page url; the two flags do not change what this stand-in does. */
    public void a(String url, boolean flag1, boolean flag2) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            SparseArray<d_2> files = null;
            b_2 meta = null;
            try {
                JsonObject player = playerResponse(fetch(url));
                if (player != null) {
                    meta = new b_2();
                    files = streams(player);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SparseArray<d_2> result = files;
            b_2 videoMeta = meta;
            main.post(() -> a(result, videoMeta));
        }, "a.a.a.c_2 extract");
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

    private static SparseArray<d_2> streams(JsonObject player) {
        if (!player.has("streamingData")) {
            return null;
        }
        JsonObject streaming = player.getAsJsonObject("streamingData");
        SparseArray<d_2> files = new SparseArray<>();
        for (String list : new String[]{"formats", "adaptiveFormats"}) {
            if (!streaming.has(list)) {
                continue;
            }
            for (JsonElement element : streaming.getAsJsonArray(list)) {
                JsonObject stream = element.getAsJsonObject();
                if (stream.has("itag") && stream.has("url")) {
                    files.put(stream.get("itag").getAsInt(), new d_2(stream.get("url").getAsString()));
                }
            }
        }
        return files.size() == 0 ? null : files;
    }
}
