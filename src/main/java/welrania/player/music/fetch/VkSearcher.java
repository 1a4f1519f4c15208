/*
 * Searches for audio tracks through a form-encoded POST to a remote endpoint and turns the JSON
 * reply into Song objects. getSongs drives each search. buildQuery chooses the search text and
 * rewrites the stored query prefix in PreferenceStore, loadResponse posts the prefix, the encoded
 * text and a count, and parseSongs maps the items. Paging asks again from offset zero for a larger
 * count, tracked in the count field. lastQuery remembers a random fallback artist so that a
 * load-more repeats it.
 */
package welrania.player.music.fetch;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import welrania.player.music.App;
import welrania.player.music.R;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.model.Song;
import welrania.player.music.model.TypeSong;
import welrania.player.music.serialize.VkMusic;
import welrania.player.music.util.Logger;

public class VkSearcher {

    /**
     * Read only when no search text is set, to get the popular_artist string array. It is supplied
     * through VkSearcherInjector.
     */
    Context context;

    /**
     * Source of the search text, the filter and the stored query prefix, which buildQuery may
     * overwrite.
     */
    PreferenceStore settings;

    /**
     * Number of items asked for on the last getSongs call. It grows by 20 with each load-more.
     */
    private int count = 20;
    /**
     * Random artist picked on the last fresh search with empty text. It starts empty, so a
     * load-more before any fresh search sends two spaces as the search text.
     */
    private String lastQuery = "";

    public VkSearcher() {

        // Fills context and settings; buildQuery and loadResponse read them later.
        App.getAppComponent().inject(this);

    }

    /**
     * Returns the body as one string with the line breaks removed. On an exception it returns
     * whatever was read so far, which is "" when the request itself failed.
     */
    private String loadResponse(String search, int count) {

        StringBuilder sb = new StringBuilder();

        HttpURLConnection conn = null;

        try {

            URL url = new URL("https://vk-save.com/data.php");

            conn = (HttpURLConnection) url.openConnection();

            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)");
            conn.setRequestProperty("Host", "vk-save.com");
            conn.setRequestProperty("Origin", "https://vk-save.com");
            conn.setRequestProperty("Pragma", "no-cache");
            conn.setRequestProperty("Referer", "https://vk-save.com/");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept-Language", "ru-RU,ru;q=0.9,en-US;q=0.8,en;q=0.7,und;q=0.6");
            conn.setRequestProperty("X-Requested-With", "XMLHttpRequest");

            conn.setRequestMethod("POST");

            conn.setDoOutput(true);
            conn.setInstanceFollowRedirects(true);

            // The prefix must already be set by buildQuery, and getSongs makes sure of that by
            // calling it first. Example: prefix "method=audio.search&offset=0&q=", search " abc "
            // and count 20 give "method=audio.search&offset=0&q=+abc+&count=20".
            String query = settings.getSearchQuery();

            try {
                query += URLEncoder.encode(search, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If encoding fails, the raw text is appended as it is.
                query += search;
            }

            query += "&count=" + count;

            Logger.logDebug(this, query);

            conn.setRequestProperty("Content-Length", String.valueOf(query.length()));

            // Try-with-resources closes the writer, and with it the request body, before the
            // response is read.
            try (OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream())) {

                out.write(query);
                out.flush();

            }

            // getResponseCode completes the request. A non-success status makes the getInputStream
            // call below throw, which leaves sb empty.
            Logger.logDebug(this, "responseCode - " + conn.getResponseCode());

            String text;

            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            while ((text = br.readLine()) != null) {

                sb.append(text);

            }

            br.close();

            conn.disconnect();

            Logger.logDebug(this, "response str - " + sb.length());


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return sb.toString();

    }

    /**
     * Returns null for a body that starts with an error object, for JSON that cannot be parsed,
     * and for a reply without a response section. An empty body counts as having no response
     * section, because Gson maps it to null. Otherwise it returns one Song per item, in reply
     * order.
     */
    private List<Song> parseSongs(String body) {

        if (body.startsWith("{\"error")) {
            return null;
        }

        com.google.gson.Gson gson = new com.google.gson.Gson();

        VkMusic.VKResponse response = null;

        try {

            response = gson.fromJson(body, VkMusic.VKResponse.class);

        } catch (Exception ignored) {
            return null;
        }

        List<Song> songs = new ArrayList<>();

        if (response != null && response.response != null) {

            int i = 0;

            for (VkMusic.Items item : response.response.items) {

                Song.Builder builder = new Song.Builder();

                builder.setId(Long.valueOf(item.id));
                builder.setName(item.title);
                builder.setAuthor(item.artist);
                builder.setLocation(Uri.parse("https://vk-save.com/audio.php?play=" + item.url));
                builder.setType(TypeSong.VK);
                // Track numbers count from 0 in reply order. Because a load-more fetches the whole
                // list again, earlier items keep their numbers.
                builder.setTrackNumber(i);
                // Duration and date arrive as strings. A non-numeric value throws
                // NumberFormatException out of this method, since these lines are outside the try.
                builder.setDuration(Long.parseLong(item.duration));
                builder.setDateAdded(Long.parseLong(item.date));

                songs.add(builder.build());

                i++;

            }

        } else {
            return null;
        }

        return songs;

    }

    /**
     * Chooses the search text and, as a side effect, sets the query prefix in settings that
     * loadResponse reads.
     */
    private String buildQuery(boolean loadMore) {

        String search = settings.getSearchText();

        // A stored audio.get prefix with a non-empty filter means the filter is searched and the
        // prefix is kept. Every other case switches the prefix back to audio.search.
        if (settings.getSearchQuery().equals("method=audio.get&offset=0&link=") && !settings.getFilter().isEmpty()) {
            search = settings.getFilter();
        } else if (search.isEmpty()) {

            settings.setSearchQuery("method=audio.search&offset=0&q=");

            if (loadMore) {
                search = lastQuery;
            } else {

                // No query entered: pick a random artist from the bundled list
                List<String> artists = Arrays.asList(context.getResources().getStringArray(R.array.popular_artist));

                // Math.random() is below 1, so the index stays within 0..size-1. An empty array
                // makes get throw.
                search = artists.get((int) (Math.random() * artists.size()));

                lastQuery = search;

            }

        } else {
            settings.setSearchQuery("method=audio.search&offset=0&q=");
        }


        Logger.logDebug(this, "query" + search);

        // Short queries are padded with spaces
        if (search.length() < 4) {
            // Example: "ab" becomes " ab " and an empty string becomes two spaces; a
            // four-character query is left as it is.
            search = " " + search + " ";
        }

        return search;

    }

    /**
     * Example: the first call asks for 20 items, and each following load-more asks for 40, 60 and
     * so on. A call without loadMore resets the count to 20.
     */
    public List<Song> getSongs(boolean loadMore) {

        int count = 20;

        if (loadMore) {
            count += this.count;
        }

        this.count = count;

        // buildQuery runs first, so the prefix it stores is the one read when the body is built.
        String response = loadResponse(buildQuery(loadMore), count);

        return parseSongs(response);

    }

}
