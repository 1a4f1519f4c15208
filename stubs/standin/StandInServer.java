/*
 * Stand-in for the outside services the app talks to. NOT part of the app: none of those services
 * can be reached here, so this one small server answers them on this machine (http on port 80,
 * https on 443 with the certificate stubs/certs.sh makes, which build-resources.sh runs). The JVM
 * that runs the app maps the host names to this machine with -Djdk.net.hosts.file=stubs/hosts and
 * trusts the certificate with -Djavax.net.ssl.trustStore=target/standin/truststore.p12.
 *
 * Hosts and what they answer (every answer is computed from catalogue.json and holds only what the
 * app reads of it; an error is a plain status, except for vk-save.com, whose callers know its error
 * reply by the opening {"error):
 *   www.googleapis.com        /youtube/v3/search (type=video|playlist, q, maxResults, pageToken,
 *                             videoDuration=short), /youtube/v3/playlistItems (playlistId, ...)
 *   vk-save.com               /data.php (form: method=audio.search&q=&count=&offset= or
 *                             method=audio.get&link=), /audio.php?play=<owner>_<id> (audio bytes)
 *   suggestqueries.google.com /complete/search?q=
 *   images.search.yahoo.com   /search/images?p= (HTML; the hits are elements of class "process"
 *                             with a data-src), tse1.mm.bing.net /th?id= (the pictures)
 *   api.flickr.com            /services/rest/?method=flickr.photos.search&text=&per_page=
 *   farmN.staticflickr.com    /<server>/<id>_<secret>.jpg (the pictures)
 *   songserver.example        /status.php, /getmsg.php, /sendmsg.php?message=
 *   www.youtube.com           /watch?v= (page with ytInitialPlayerResponse listing the streams,
 *                             each an itag and a url)
 *   rr1---sn-standin.googlevideo.com /videoplayback?id=&itag= (the streams' audio bytes)
 * Pictures are PNGs in one colour, the artist's; audio is a silent WAV as long as the song.
 *
 * Control paths for tests, on any of these hosts (and on localhost):
 *   /standin/ping                   answers "standin"
 *   /standin/status[?text=T]        the status.php text (catalogue default "start"; "stop" hides the
 *                                   online tabs); with text= it is set first
 *   /standin/message[?active=1|0&url=&txt=&cancelable=]  the message getmsg.php gives (off by
 *                                   default: empty body); parameters set it first
 *   /standin/feedback               JSON array of the messages sendmsg.php received, oldest first
 *   /standin/requests               the requests received, one a line ("GET host/path?query", a
 *                                   POST followed by " " and its body), oldest first
 *   /standin/reset                  status and message back to the catalogue's, feedback and
 *                                   request list emptied
 * The static helpers below (setStatus, feedback, requests, reset) call these paths, so they reach
 * the running server from any class loader.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each request goes to handle, which logs it unless its path is a control path (dropping the
 * oldest entry once 2000 are held), merges query and POST form parameters, and lets route pick a
 * handler by the Host header with its port removed. The handlers answer from the catalogue, which
 * they only read. Status, message, feedback and the request log are the only per-instance state
 * that changes. Worker threads share that state, so status and message are replaced whole, and the
 * two lists are locked while they are copied.
 */
public final class StandInServer {

    /** Password of target/standin/server.p12 and truststore.p12 (stubs/certs.sh). */
    static final String PASSWORD = "standin";
    static final String STREAM_HOST = "rr1---sn-standin.googlevideo.com";
    private static final Pattern FARM_HOST = Pattern.compile("farm\\d+\\.staticflickr\\.com");
    private static final Pattern FLICKR_PATH = Pattern.compile("/([^/]+)/([^/_]+)_([^/_.]+)\\.jpg");
    private static final int MAX_LOG = 2000;

    /** The instance this class loader started, if any. */
    private static StandInServer running;

    private final Catalogue catalogue;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private volatile String status;
    private volatile Catalogue.Message message;
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(Catalogue catalogue) {
        this.catalogue = catalogue;
        reset0();
    }

    /**
     * Starts the server in this JVM unless it already runs. When the ports are taken, another
     * instance (another class loader or process) is assumed to be running if it answers
     * /standin/ping; otherwise this fails.
     */
    public static synchronized void ensureRunning() {
        if (running != null) {
            return;
        }
        Catalogue catalogue;
        SSLContext ssl;
        try {
            catalogue = Catalogue.load();
            ssl = sslContext();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server cannot start: " + e, e);
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = null;
        try {
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            StandInServer server = new StandInServer(catalogue);
            ExecutorService workers = Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "standin-server");
                thread.setDaemon(true);
                return thread;
            });
            http.createContext("/", server::handle);
            https.createContext("/", server::handle);
            http.setExecutor(workers);
            https.setExecutor(workers);
            // Started from a daemon thread so that the servers' own threads are daemons too and
            // do not keep a JVM alive once its work is done.
            HttpServer plain = http;
            Thread starter = new Thread(() -> {
                plain.start();
                https.start();
            }, "standin-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = server;
        } catch (BindException e) {
            if (http != null) {
                http.stop(0);
            }
            if (!"standin".equals(get("/standin/ping"))) {
                throw new IllegalStateException("ports 80/443 cannot be bound and no stand-in server answers there: " + e, e);
            }
        } catch (IOException | InterruptedException e) {
            if (http != null) {
                http.stop(0);
            }
            throw new IllegalStateException("stand-in server cannot start: " + e, e);
        }
    }

    // ---- helpers for tests: they reach the running server over http, whichever class loader started it ----

    /** Sets the text status.php answers ("stop" hides the online tabs). */
    public static void setStatus(String text) {
        get("/standin/status?text=" + encode(text));
    }

    /** The feedback messages sendmsg.php received, oldest first. */
    public static List<String> feedback() {
        return new Gson().fromJson(get("/standin/feedback"), new TypeToken<List<String>>() { }.getType());
    }

    /** The requests received, oldest first. */
    public static List<String> requests() {
        String text = get("/standin/requests");
        return text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split("\n")));
    }

    /** Status and message back to the catalogue's; feedback and request list emptied. */
    public static void reset() {
        get("/standin/reset");
    }

    /** GET of a control path on the running server; the body, or null when nothing answers. */
    public static String get(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://"
                    + InetAddress.getLoopbackAddress().getHostAddress() + path).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static SSLContext sslContext() throws Exception {
        Path keystore = Paths.get("target/standin/server.p12");
        if (!Files.isRegularFile(keystore)) {
            throw new IOException("no key store " + keystore.toAbsolutePath() + " (run stubs/certs.sh)");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    // ---- request handling ----

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        Reply(int code, String type, String body) {
            this(code, type, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Reply text(int code, String body) {
        return new Reply(code, "text/plain; charset=UTF-8", body);
    }

    private Reply json(int code, Object body) {
        return new Reply(code, "application/json; charset=UTF-8", gson.toJson(body));
    }

    private static Reply notFound() {
        return text(404, "Not Found");
    }

    private void handle(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> params = params(query);
            String body = "";
            if ("POST".equals(exchange.getRequestMethod())) {
                body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                params.putAll(params(body));
            }
            if (!path.startsWith("/standin/")) {
                synchronized (requests) {
                    if (requests.size() == MAX_LOG) {
                        requests.remove(0);
                    }
                    requests.add(exchange.getRequestMethod() + " " + host + path + (query == null ? "" : "?" + query)
                            + (body.isEmpty() ? "" : " " + body));
                }
            }
            Reply reply;
            try {
                reply = route(host, path, params);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = text(500, "stand-in server error: " + e);
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } catch (IOException ignored) {
            // the client went away (e.g. a stream check that reads no body)
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                params.put(name, value);
            }
        }
        return params;
    }

    private Reply route(String host, String path, Map<String, String> params) {
        if (path.startsWith("/standin/")) {
            return control(path.substring("/standin/".length()), params);
        }
        switch (host) {
            case "www.googleapis.com":
                if (path.equals("/youtube/v3/search")) {
                    return youtubeSearch(params);
                } else if (path.equals("/youtube/v3/playlistItems")) {
                    return playlistItems(params);
                }
                return notFound();
            case "vk-save.com":
                if (path.equals("/data.php")) {
                    return vkData(params);
                } else if (path.equals("/audio.php")) {
                    return vkAudio(params);
                }
                return notFound();
            case "suggestqueries.google.com":
                return path.equals("/complete/search") ? suggest(params) : notFound();
            case "images.search.yahoo.com":
                return path.startsWith("/search/images") ? yahooImages(params) : notFound();
            case "tse1.mm.bing.net":
                return path.equals("/th") ? yahooPicture(params) : notFound();
            case "api.flickr.com":
                return path.equals("/services/rest/") ? flickr(params) : notFound();
            case "songserver.example":
                switch (path) {
                    case "/status.php":
                        return new Reply(200, "text/html; charset=UTF-8", status);
                    case "/getmsg.php":
                        return getMessage();
                    case "/sendmsg.php":
                        feedback.add(params.getOrDefault("message", ""));
                        return new Reply(200, "text/html; charset=UTF-8", "ok");
                    default:
                        return notFound();
                }
            case "www.youtube.com":
                return path.equals("/watch") ? watchPage(params) : notFound();
            case STREAM_HOST:
                return path.equals("/videoplayback") ? stream(params) : notFound();
            default:
                if (FARM_HOST.matcher(host).matches()) {
                    return flickrPicture(host, path);
                }
                return notFound();
        }
    }

    // ---- control ----

    private void reset0() {
        status = catalogue.status;
        message = catalogue.message;
        feedback.clear();
        requests.clear();
    }

    private Reply control(String what, Map<String, String> params) {
        switch (what) {
            case "ping":
                return text(200, "standin");
            case "status":
                if (params.containsKey("text")) {
                    status = params.get("text");
                }
                return text(200, status);
            case "message": {
                Catalogue.Message next = new Catalogue.Message();
                Catalogue.Message now = message;
                next.active = params.containsKey("active") ? "1".equals(params.get("active")) : now.active;
                next.url = params.getOrDefault("url", now.url);
                next.txt = params.getOrDefault("txt", now.txt);
                next.cancelable = params.getOrDefault("cancelable", now.cancelable);
                next.type = now.type;
                message = next;
                return getMessage();
            }
            case "feedback":
                synchronized (feedback) {
                    return json(200, new ArrayList<>(feedback));
                }
            case "requests":
                synchronized (requests) {
                    return text(200, String.join("\n", requests));
                }
            case "reset":
                reset0();
                return text(200, "reset");
            default:
                return notFound();
        }
    }

    private Reply getMessage() {
        Catalogue.Message m = message;
        String body = m.active
                ? "{'url':'" + m.url + "','txt':'" + m.txt + "','cancelable':'" + m.cancelable + "','type':'" + m.type + "'}"
                : "";
        return new Reply(200, "text/html; charset=UTF-8", body);
    }

    // ---- YouTube Data API ----

    private static String pageToken(int offset) {
        // Tokens here are the URL-safe Base64 form of "offset:N", with no padding, and pageOffset
        // reads only that form back. The Data API's own tokens are opaque and not built this way,
        // so a real one gives -1 here and a 400 reply.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(("offset:" + offset).getBytes(StandardCharsets.UTF_8));
    }

    /** Offset a token stands for; -1 when it is not one this server gave out. */
    private static int pageOffset(String token) {
        try {
            String text = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
            return text.startsWith("offset:") ? Integer.parseInt(text.substring("offset:".length())) : -1;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    /** One page of items as the Data API lists them; null when the page token is not valid. */
    private JsonObject page(List<JsonObject> all, Map<String, String> params) {
        int max;
        try {
            max = Math.max(0, Math.min(50, Integer.parseInt(params.getOrDefault("maxResults", "5"))));
        } catch (NumberFormatException e) {
            max = 5;
        }
        int offset = 0;
        String token = params.get("pageToken");
        if (token != null && !token.isEmpty()) {
            offset = pageOffset(token);
            if (offset < 0) {
                return null;
            }
        }
        JsonObject reply = new JsonObject();
        if (offset + max < all.size()) {
            reply.addProperty("nextPageToken", pageToken(offset + max));
        }
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + max); i++) {
            items.add(all.get(i));
        }
        reply.add("items", items);
        return reply;
    }

    private static String videoTitle(Catalogue.Song song) {
        return song.artist.name + " - " + song.title;
    }

    private Reply youtubeSearch(Map<String, String> params) {
        String q = params.getOrDefault("q", "");
        String type = params.getOrDefault("type", "video");
        List<JsonObject> all = new ArrayList<>();
        if (type.equals("playlist")) {
            for (Catalogue.Playlist playlist : catalogue.searchPlaylists(q)) {
                JsonObject id = new JsonObject();
                id.addProperty("playlistId", playlist.id);
                JsonObject snippet = new JsonObject();
                snippet.addProperty("title", playlist.title);
                all.add(searchResult(id, snippet));
            }
        } else if (type.equals("video")) {
            for (Catalogue.Song song : catalogue.searchVideos(q, "short".equals(params.get("videoDuration")))) {
                JsonObject id = new JsonObject();
                id.addProperty("videoId", song.youtube.id);
                JsonObject snippet = new JsonObject();
                snippet.addProperty("title", videoTitle(song));
                snippet.addProperty("channelTitle", song.artist.name);
                all.add(searchResult(id, snippet));
            }
        } else {
            // Any other type is refused with 400 here, whereas the Data API also accepts channel
            // and a comma-separated list of types.
            return text(400, "Bad Request");
        }
        JsonObject reply = page(all, params);
        return reply == null ? text(400, "Bad Request") : json(200, reply);
    }

    private static JsonObject searchResult(JsonObject id, JsonObject snippet) {
        JsonObject item = new JsonObject();
        item.add("id", id);
        item.add("snippet", snippet);
        return item;
    }

    private Reply playlistItems(Map<String, String> params) {
        Catalogue.Playlist playlist = catalogue.playlist(params.get("playlistId"));
        if (playlist == null) {
            return notFound();
        }
        List<JsonObject> all = new ArrayList<>();
        for (int i = 0; i < playlist.videos.size(); i++) {
            Catalogue.Song song = catalogue.videoSong(playlist.videos.get(i));
            if (song == null) {
                continue;
            }
            JsonObject resource = new JsonObject();
            resource.addProperty("videoId", song.youtube.id);
            JsonObject snippet = new JsonObject();
            snippet.addProperty("title", videoTitle(song));
            // as the Data API has it: channelTitle is the playlist's owner, not the video's
            snippet.addProperty("channelTitle", playlist.channel);
            snippet.add("resourceId", resource);
            JsonObject item = new JsonObject();
            item.add("snippet", snippet);
            all.add(item);
        }
        JsonObject reply = page(all, params);
        return reply == null ? text(400, "Bad Request") : json(200, reply);
    }

    // ---- vk-save.com ----

    /** The error reply; its callers know it by the opening {"error. */
    private Reply vkError() {
        JsonObject reply = new JsonObject();
        reply.add("error", new JsonObject());
        return json(200, reply);
    }

    private static int number(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.getOrDefault(name, "").trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private Reply vkData(Map<String, String> params) {
        String method = params.getOrDefault("method", "");
        List<Catalogue.Song> found;
        if (method.equals("audio.search")) {
            String q = params.getOrDefault("q", "");
            if (Catalogue.words(q).isEmpty()) {
                return vkError();
            }
            found = catalogue.searchVk(q);
        } else if (method.equals("audio.get")) {
            Catalogue.VkOwner owner = catalogue.vkOwner(params.getOrDefault("link", ""));
            if (owner == null) {
                return vkError();
            }
            found = catalogue.vkSongsOf(owner);
        } else {
            return vkError();
        }
        int count = Math.max(0, Math.min(300, number(params, "count", 30)));
        int offset = Math.max(0, number(params, "offset", 0));
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + count); i++) {
            Catalogue.Song song = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", Long.parseLong(song.vk.id));
            item.addProperty("artist", song.artist.name);
            item.addProperty("title", song.title);
            item.addProperty("duration", song.duration);
            item.addProperty("date", song.date);
            item.addProperty("url", song.vk.owner + "_" + song.vk.id);
            items.add(item);
        }
        JsonObject response = new JsonObject();
        response.add("items", items);
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        return json(200, reply);
    }

    private Reply vkAudio(Map<String, String> params) {
        String key = params.getOrDefault("play", "");
        Catalogue.Song song = catalogue.vkSong(key);
        if (song == null) {
            return notFound();
        }
        return new Reply(200, "audio/wav", Media.wav(song.duration));
    }

    // ---- suggestions ----

    private Reply suggest(Map<String, String> params) {
        String q = params.getOrDefault("q", "");
        JsonArray reply = new JsonArray();
        reply.add(q);
        JsonArray list = new JsonArray();
        for (String suggestion : catalogue.suggestions(q)) {
            list.add(suggestion);
        }
        reply.add(list);
        return new Reply(200, "text/javascript; charset=UTF-8", gson.toJson(reply));
    }

    // ---- image search page and pictures ----

    private Reply yahooImages(Map<String, String> params) {
        String p = params.getOrDefault("p", "");
        StringBuilder page = new StringBuilder();
        List<Catalogue.Artist> artists = catalogue.searchImageArtists(p);
        for (Catalogue.Artist artist : artists) {
            for (String image : artist.yahooImages) {
                page.append("<img class=\"process\" data-src=\"https://tse1.mm.bing.net/th?id=").append(image).append("\">\n");
            }
        }
        return new Reply(200, "text/html; charset=UTF-8", page.toString());
    }

    private Reply yahooPicture(Map<String, String> params) {
        Catalogue.Artist artist = catalogue.imageOwner(params.getOrDefault("id", ""));
        return artist == null ? notFound() : new Reply(200, "image/png", Media.png(artist.color, 300));
    }

    private Reply flickr(Map<String, String> params) {
        // Any other method gives a plain 404 here; Flickr instead answers an unknown method with
        // its own error reply.
        if (!params.getOrDefault("method", "").equals("flickr.photos.search")) {
            return notFound();
        }
        List<Catalogue.FlickrPhoto> found = catalogue.searchPhotos(params.getOrDefault("text", ""));
        int perPage = Math.max(1, Math.min(500, number(params, "per_page", 100)));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(found.size(), perPage); i++) {
            Catalogue.FlickrPhoto photo = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", photo.id);
            item.addProperty("secret", photo.secret);
            item.addProperty("server", photo.server);
            item.addProperty("farm", photo.farm);
            list.add(item);
        }
        JsonObject photos = new JsonObject();
        photos.add("photo", list);
        JsonObject reply = new JsonObject();
        reply.add("photos", photos);
        // The reply is always JSON holding only photos.photo, with no stat field and no paging.
        // Flickr's REST endpoint answers in XML unless format=json is asked for.
        return json(200, reply);
    }

    private Reply flickrPicture(String host, String path) {
        Matcher matcher = FLICKR_PATH.matcher(path);
        if (!matcher.matches()) {
            return notFound();
        }
        int farm = Integer.parseInt(host.substring("farm".length(), host.indexOf('.')));
        Catalogue.Artist artist = catalogue.photoOwner(farm, matcher.group(1), matcher.group(2), matcher.group(3));
        return artist == null ? notFound() : new Reply(200, "image/png", Media.png(artist.color, 500));
    }

    // ---- YouTube watch page and streams ----

    private Reply watchPage(Map<String, String> params) {
        String videoId = params.getOrDefault("v", "");
        Catalogue.Song song = catalogue.videoSong(videoId);
        if (song == null) {
            return notFound();
        }
        JsonArray streams = new JsonArray();
        for (int itag : song.youtube.itags) {
            JsonObject stream = new JsonObject();
            stream.addProperty("itag", itag);
            stream.addProperty("url", "https://" + STREAM_HOST + "/videoplayback?id=" + videoId + "&itag=" + itag);
            streams.add(stream);
        }
        JsonObject streaming = new JsonObject();
        streaming.add("adaptiveFormats", streams);
        JsonObject player = new JsonObject();
        player.add("streamingData", streaming);
        String page = "<script>var ytInitialPlayerResponse = " + new Gson().toJson(player) + ";</script>\n";
        return new Reply(200, "text/html; charset=UTF-8", page);
    }

    private Reply stream(Map<String, String> params) {
        Catalogue.Song song = catalogue.videoSong(params.getOrDefault("id", ""));
        int itag = number(params, "itag", -1);
        if (song == null || !song.youtube.itags.contains(itag)) {
            return text(403, "Forbidden");
        }
        // Any Range header is ignored, so the whole WAV is always sent with status 200.
        // googlevideo instead answers a range request with 206 and only the requested bytes.
        return new Reply(200, "audio/wav", Media.wav(song.duration));
    }
}
