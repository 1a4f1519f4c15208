/*
 * Exercises the app's online classes through their public calls against StandInServer and checks
 * what the shown code expects of them: paging tokens, the order of image requests, the artwork
 * fallback and the way DownloadService handles queues, failures and its foreground state. Asked,
 * installed as the JVM's default ResponseCache, records each URL that an HttpURLConnection looks
 * up, so request order can be compared, and forgetAsked removes it after every test. The download
 * tests start DownloadService with the intents that queue builds. TestSupport.waitFor keeps the
 * main looper running while they wait, and results are read from files in external storage,
 * toasts, the media scanner and the notification with id 505.
 */
package welrania.player.music.player;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ResponseCache;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import standin.StandInServer;
import welrania.player.music.DownloadService;
import welrania.player.music.R;
import welrania.player.music.TestSupport;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.fetch.FlickrImageSearch;
import welrania.player.music.fetch.ImageLinkFinder;
import welrania.player.music.fetch.MessageService;
import welrania.player.music.fetch.VkSearcher;
import welrania.player.music.fetch.YoutubeFetcher;
import welrania.player.music.model.Playlist;
import welrania.player.music.model.Song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules the online jobs rest on, through the app's own classes against the stand-in server. In the
 * player package because ArtworkCache.loadArtwork is package-private.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineRulesTest {

    /** Records in order the URLs this JVM's HttpURLConnections ask for; caches nothing. */
    private static final class Asked extends ResponseCache {
        /**
         * Lookups arrive from the app's background threads while the test thread reads, so the
         * list has to tolerate concurrent access.
         */
        final List<String> urls = new CopyOnWriteArrayList<>();

        /**
         * The cache is JVM-wide, so every connection opened after this call is recorded until
         * forgetAsked clears it.
         */
        static Asked install() {
            StandInServer.ensureRunning();
            Asked asked = new Asked();
            ResponseCache.setDefault(asked);
            return asked;
        }

        /** Position of the first URL containing the text, -1 when none does. */
        int indexOf(String text) {
            for (int i = 0; i < urls.size(); i++) {
                if (urls.get(i).contains(text)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
            // Returning null sends every request on to the network, so recording changes no
            // response.
            urls.add(uri.toString());
            return null;
        }

        @Override
        public CacheRequest put(URI uri, URLConnection connection) {
            // With no CacheRequest, no response body is ever stored.
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forgetAsked() {
        // The default cache outlives the test, so clearing it stops later tests from adding to a
        // list nobody reads.
        ResponseCache.setDefault(null);
    }

    @Test
    public void eachKindPagesWithItsOwnTokenAndStopsAskingAfterTheLastPage() {
        Asked asked = Asked.install();
        new PreferenceStore(app).setSearchText("*"); // a search without words: every catalogue entry
        YoutubeFetcher fetcher = new YoutubeFetcher();
        // With 4 results per page, two pages of videos give 8 distinct ids. Counting through sets
        // means a page served twice would show up as fewer.
        fetcher.setMaxResults(4);
        List<Song> videos = fetcher.getSongs(false);
        // false starts each kind from its first page, and true follows the token that kind saved.
        // Videos and playlists are interleaved so that a shared token would change the counts.
        List<Playlist> playlists = fetcher.getPlaylists(false);
        videos.addAll(fetcher.getSongs(true));
        playlists.addAll(fetcher.getPlaylists(true));
        HashSet<String> videoIds = new HashSet<>();
        videos.forEach(song -> videoIds.add(song.getWebId()));
        HashSet<String> playlistIds = new HashSet<>();
        playlists.forEach(playlist -> playlistIds.add(playlist.getWebId()));
        assertEquals(8, videoIds.size());
        assertEquals(6, playlistIds.size()); // all six catalogue playlists: the second page held the last two

        // The URL count is taken before the call. Because it stays the same, a further request
        // after the last page returns empty without contacting the server.
        int before = asked.urls.size();
        assertTrue(fetcher.getPlaylists(true).isEmpty());
        assertEquals(before, asked.urls.size());
    }

    @Test
    public void aMessageWithAPartMissingGivesNoMessageText() {
        StandInServer.ensureRunning();
        try {
            // Makes the server offer an active message with an empty url part. reset in the
            // finally block restores the default message for later tests.
            StandInServer.get("/standin/message?active=1&url=");
            assertEquals("", new MessageService().fetchMessage().txt); // BaseActivity shows no dialog then
        } finally {
            StandInServer.reset();
        }
    }

    @Test
    public void imageSearchesAreSpacedSoAnUnspacedSearchGetsInBetween() throws InterruptedException {
        Asked asked = Asked.install();
        ImageLinkFinder finder = new ImageLinkFinder();
        // Both spaced searches run on their own thread, so the test thread can put in an unspaced
        // search while the second one waits for its turn.
        Thread searches = new Thread(() -> {
            finder.searchImageLink("Lumen Choir");
            finder.searchImageLink("Northbound Kites");
        });
        searches.start();
        // Waiting until the first request is recorded places the unspaced search after it. The
        // asserts below expect it to land before the second spaced one.
        TestSupport.waitFor("the first image search", () -> asked.indexOf("p=Lumen") >= 0);
        new FlickrImageSearch().searchImage("Mina Sol");
        searches.join();

        assertTrue(asked.indexOf("p=Lumen") < asked.indexOf("text=Mina"));
        assertTrue(asked.indexOf("text=Mina") < asked.indexOf("p=Northbound"));
    }

    @Test
    public void artworkAsksFlickrOnlyWhenTheImageSearchPageHasNoHit() {
        Asked asked = Asked.install();
        ArtworkCache artwork = new ArtworkCache();
        // The first song's image search page has a hit, so no text search is recorded for Lumen.
        // The second has none, so the Mina text search follows its page request.
        artwork.loadArtwork(new Song.Builder().setName("Ave Aurora").setAuthor("Lumen Choir").build());
        artwork.loadArtwork(new Song.Builder().setName("Saffron Rain").setAuthor("Mina Sol").build());

        assertEquals(-1, asked.indexOf("text=Lumen"));
        assertTrue(asked.indexOf("p=Lumen") < asked.indexOf("p=Mina"));
        assertTrue(asked.indexOf("p=Mina") < asked.indexOf("text=Mina"));
        // The last recorded URL is the picture fetched for the second song. Finding it in the
        // cache shows the artwork was stored under that URL.
        String picture = asked.urls.get(asked.urls.size() - 1);
        assertTrue(picture, picture.contains("staticflickr.com"));
        assertTrue(artwork.getArtwork(picture) != null);
    }

    @Test
    public void aQueueLongerThanFourDownloadsWhole() {
        StandInServer.ensureRunning();
        PreferenceStore settings = new PreferenceStore(app);
        // This query and filter make VkSearcher return eight songs, twice the four in the test's
        // name. The whole list is sent in one set.queue intent.
        settings.setSearchQuery("method=audio.get&offset=0&link=");
        settings.setFilter("lena.sounds");
        ArrayList<Song> songs = new ArrayList<>(new VkSearcher().getSongs(false));
        assertEquals(8, songs.size());
        Intent intent = new Intent(app, DownloadService.class)
                .putExtra("welrania.player.music.download.service.action.type", "welrania.player.music.download.service.set.queue")
                .putParcelableArrayListExtra("welrania.player.music.download.service.set.queue.val", songs);
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        File music = Environment.getExternalStorageDirectory();
        try {
            // Success means eight .mp3 files in the external storage root. The service is
            // destroyed even on timeout, so its threads stop.
            TestSupport.waitFor("all eight songs saved", () -> music.list((dir, name) -> name.endsWith(".mp3")).length == 8);
        } finally {
            service.destroy();
        }
    }

    @Test
    public void aSongThatEndsWhileAnotherDownloadsKeepsTheServiceInTheForeground() throws IOException {
        StandInServer.ensureRunning();
        // A server whose one song answers only when the test lets it.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        // Port 0 takes a free ephemeral port on loopback, and the handler blocks after counting
        // down asked until the test counts down answer.
        HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        slow.createContext("/", exchange -> {
            asked.countDown();
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("RIFF".getBytes());
            exchange.close();
        });
        slow.start();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                queue(song("Slow Song", "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow"))).create().startCommand(0, 1);
        File music = Environment.getExternalStorageDirectory();
        try {
            TestSupport.waitFor("the slow song asked for", () -> asked.getCount() == 0);
            // The second song is queued with start id 2 while the first request is still blocked,
            // so the quick song finishes first.
            service.get().onStartCommand(queue(song("Quick Song", "https://vk-save.com/audio.php?play=371745461_456239101")), 0, 2);
            TestSupport.waitFor("the quick song saved", () -> new File(music, "Quick%20Song.mp3").isFile() && completed());
            // The quick song is done, yet the slow one is still pending, so the service must still
            // be in the foreground.
            assertFalse(shadowOf(service.get()).isForegroundStopped());

            answer.countDown();
            // The service leaves the foreground only after the slow song is saved as well. Spaces
            // in the file names appear as %20.
            TestSupport.waitFor("the slow song saved", () -> new File(music, "Slow%20Song.mp3").isFile()
                    && shadowOf(service.get()).isForegroundStopped());
        } finally {
            // Counting down again releases a handler still blocked if an earlier step failed, so
            // stop(0) does not leave it waiting.
            answer.countDown();
            service.destroy();
            slow.stop(0);
        }
    }

    @Test
    public void aStreamLinkThatFailsAgainOnItsRetryShowsOneError() {
        StandInServer.ensureRunning();
        // The video's stream under a format it no longer serves; the fresh link cannot be resolved here.
        Song expired = new Song.Builder().setName("Northern Lights").setWebId("aLn0rthL1gt")
                .setLocation(Uri.parse("https://rr1---sn-standin.googlevideo.com/videoplayback?id=aLn0rthL1gt&itag=18")).build();
        // Only one toast may appear even though the failing link is retried.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, queue(expired)).create().startCommand(0, 1);
        File next = new File(Environment.getExternalStorageDirectory(), "Next%20Song.mp3");
        try {
            TestSupport.waitFor("the error shown", () -> ShadowToast.shownToastCount() > 0);
            // A song queued after it: once that one is saved, every error the first gave is shown.
            service.get().onStartCommand(queue(song("Next Song", "https://vk-save.com/audio.php?play=371745461_456239101")), 0, 2);
            // The next song reaching the media scanner marks the point where every error from the
            // first song has been shown, so the toast count below is final.
            TestSupport.waitFor("the next song saved", () -> ShadowMediaScannerConnection.getSavedPaths().contains(next.getAbsolutePath()));
        } finally {
            service.destroy();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSongWhoseDocumentCannotBeMadeEndsWithAnError() {
        StandInServer.ensureRunning();
        // The music folder is a document tree URI, so the file must be created as a document. The
        // test expects that creation to fail here.
        new PreferenceStore(app).setMusicDirectory("content://com.android.externalstorage.documents/tree/primary%3AMusic");
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                queue(song("Quick Song", "https://vk-save.com/audio.php?play=371745461_456239101"))).create().startCommand(0, 1);
        try {
            // The download ends with the completed notification, and the toast checked below
            // reports the failure.
            TestSupport.waitFor("the download ended", this::completed);
        } finally {
            service.destroy();
        }
        assertEquals(app.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDownloadCutOffLeavesNoPartOfTheSongBehind() throws IOException {
        // A server that sends the first bytes of a longer song, then resets the connection.
        ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket client = cut.accept()) {
                // One read takes in the request, which is expected to fit in 4096 bytes, before
                // the short response is sent.
                client.getInputStream().read(new byte[4096]);
                // The header promises 100000 bytes but only four follow, so the download stops
                // partway.
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\nRIFF".getBytes());
                client.getOutputStream().flush();
                // A zero linger makes the close at the end of the try send a reset instead of a
                // normal end of stream. Errors on this thread are ignored, because the result is
                // judged by the toast and the file.
                client.setSoLinger(true, 0);
            } catch (IOException ignored) {
            }
        }).start();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class,
                queue(song("Cut Song", "http://127.0.0.1:" + cut.getLocalPort() + "/cut"))).create().startCommand(0, 1);
        try {
            TestSupport.waitFor("the error shown", () -> ShadowToast.shownToastCount() > 0);
        } finally {
            service.destroy();
            cut.close();
        }
        // No file under the song's name may be left behind after the failed download.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Cut%20Song.mp3").exists());
    }

    private static Song song(String name, String location) {
        return new Song.Builder().setName(name).setLocation(Uri.parse(location)).build();
    }

    /** The intent that queues the song, as the app sends it. */
    private Intent queue(Song song) {
        // The single-song action. The set.queue action used earlier carries a whole list instead.
        return new Intent(app, DownloadService.class)
                .putExtra("welrania.player.music.download.service.action.type", "welrania.player.music.download.service.set.song")
                .putExtra("welrania.player.music.download.service.set.song.val", song);
    }

    /** Whether the download notification says the last song ended. */
    private boolean completed() {
        // String.valueOf turns a missing title into "null", which never equals the completion
        // text, so that case counts as not completed.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(505);
        return shown != null && app.getString(R.string.download_complete).equals(String.valueOf(shown.extras.get(Notification.EXTRA_TITLE)));
    }
}
