/*
 * Exercises the app's online screens end to end under Robolectric. Each test launches MainActivity
 * through TestSupport, selects a tab, types into the shared search view, and polls with waitFor
 * until the tab's RecyclerView adapter reports the expected row count, while StandInServer answers
 * and records every request line for later checks. Downloads run by taking the intent the app sent
 * to DownloadService and feeding it to a ServiceController, then watching files in external
 * storage and notifications by id. Tests that reconfigure StandInServer before launch reset it in
 * a finally block so later tests get its default replies.
 */
package welrania.player.music;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.function.LongSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrania.player.music.TestSupport.waitFor;

/** The online jobs J11-J15, driven through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {

    /**
     * Tab positions inside main.tabsAdapter; tabView, listOf and openTab index pages with them, so
     * they must match the order the adapter builds its pages.
     */
    private static final int PLAYLISTS = 0;
    private static final int YOUTUBE = 2;
    private static final int VK = 3;

    // ---- J11 YouTube ----

    @Test
    public void youtubeTabListsASearchAndLoadsItsNextPage() {
        MainActivity main = TestSupport.launch();
        RecyclerView list = openTab(main, YOUTUBE, R.id.recycler_view);
        search(main, "*"); // no words: the stand-in answers with all its 21 short videos
        // Only the first page of 20 arrives here; the reload button below asks for the next page,
        // which brings the count to 21.
        waitForRows(list, 20);
        assertTrue(text(list.getChildAt(0)).contains("Aurora Lane - Northern Lights"));

        tabView(main, YOUTUBE).findViewById(R.id.reload).performClick();
        waitForRows(list, 21);
    }

    @Test
    public void youtubePlaylistOpensFromThePlaylistsTabWithItsNextPage() {
        MainActivity main = TestSupport.launch();
        RecyclerView playlists = openTab(main, PLAYLISTS, R.id.recyclerView);
        search(main, "weekend");
        // The check needs both the count and the name in row 0, so a list left over from the tab's
        // own first search cannot pass it.
        waitFor("the one playlist found", () -> rows(playlists) == 1 && text(playlists.getChildAt(0)).contains("Every Song We Love"));

        // Clicking the row swaps the playlists tab's list for the playlist page, so the old
        // RecyclerView reference is stale and openedPlaylist fetches the new one.
        playlists.getChildAt(0).performClick();
        RecyclerView songs = openedPlaylist(main);
        waitForRows(songs, 20);
        // browse_button on the opened page loads the playlist's next page, taking it from 20 rows
        // to 24.
        tabView(main, PLAYLISTS).findViewById(R.id.browse_button).performClick();
        waitForRows(songs, 24);
    }

    @Test
    public void youtubePlaylistSavedAsALocalPlaylistKeepsItsSongs() {
        MainActivity main = TestSupport.launch();
        RecyclerView playlists = openTab(main, PLAYLISTS, R.id.recyclerView);
        search(main, "weekend");
        waitFor("the one playlist found", () -> rows(playlists) == 1);

        // Opens the row's popup menu; menuItem picks Save by its localised title, not by its
        // position.
        playlists.getChildAt(0).findViewById(R.id.playlist_menu).performClick();
        menuItem(main.getString(R.string.save));
        AlertDialog dialog = latestDialog();
        ((TextView) dialog.findViewById(R.id.edit_dialog_input)).setText("Road Songs");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The saved copy is expected at row 0 ahead of the searched playlist, so both the count of
        // 2 and the name are checked.
        waitFor("the saved playlist", () -> rows(playlists) == 2 && text(playlists.getChildAt(0)).contains("Road Songs"));

        playlists.getChildAt(0).performClick();
        // Opening the local copy must show the same 20 songs the online playlist had.
        waitForRows(openedPlaylist(main), 20);
    }

    @Test
    public void youtubePlaylistDownloadSavesEachSongIntoTheMusicDirectory() {
        // Read and write storage are granted on the application shadow before launch, ahead of any
        // download.
        grantStorage();
        MainActivity main = TestSupport.launch();
        RecyclerView playlists = openTab(main, PLAYLISTS, R.id.recyclerView);
        search(main, "quiet");
        waitFor("the one playlist found", () -> rows(playlists) == 1 && text(playlists.getChildAt(0)).contains("Quiet Classics"));

        downloadPlaylist(main, playlists.getChildAt(0));
        // Runs onStartCommand with startId 1; the later rounds reuse this same service instance
        // with startIds 2 and 3.
        ServiceController<DownloadService> service = startDownloads();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            File music = Environment.getExternalStorageDirectory();
            for (String song : new String[]{"Ave Aurora", "Winter Canticle", "Evening Psalm"}) {
                // File names are the Uri-encoded "artist - song" plus .m4a, so "Lumen Choir - Ave
                // Aurora" becomes "Lumen%20Choir%20-%20Ave%20Aurora.m4a".
                File file = new File(music, Uri.encode("Lumen Choir - " + song) + ".m4a");
                waitFor(file.getName(), file::isFile);
            }
            // The playlist download also adds a playlist copy to the tab, making two rows.
            waitFor("the playlist copy", () -> rows(playlists) == 2);

            // Again: every file exists, so each song gives back what its download took, once its stream
            // is asked for as often as the first time.
            LongSupplier streams = () -> StandInServer.requests().stream().filter(line -> line.contains("videoplayback?id=lC")).count();
            // Stream requests counted after the first round; the second round passes only when
            // this count has doubled, so each song must ask for its stream again even though its
            // file exists.
            long firstTime = streams.getAsLong();
            downloadPlaylist(main, playlists.getChildAt(1));
            // The second round's intent goes to the running service as a new start command rather
            // than a new service.
            service.get().onStartCommand(downloadIntent(), 0, 2);
            waitFor("the songs skipped", () -> {
                Notification shown = shadowOf(notifications).getNotification(505);
                // A null array and an empty one both count as no extra lines on notification 505.
                CharSequence[] others = shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
                return streams.getAsLong() == 2 * firstTime
                        && title(shown).equals(main.getString(R.string.download_complete)) && (others == null || others.length == 0);
            });

            search(main, "aurora");
            RecyclerView videos = openTab(main, YOUTUBE, R.id.recycler_view);
            waitFor("the two videos found", () -> rows(videos) == 2 && text(videos.getChildAt(0)).contains("Northern Lights"));
            // A single video download after the playlist rounds goes through the same confirm
            // dialog and a third start command.
            videos.getChildAt(0).findViewById(R.id.download).performClick();
            press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
            service.get().onStartCommand(downloadIntent(), 0, 3);
            File single = new File(music, "Aurora%20Lane%20-%20Northern%20Lights.m4a");
            waitFor("the song after them", single::isFile);
        } finally {
            // Destroyed in finally so the service is torn down even when a wait fails.
            service.destroy();
        }
    }

    // ---- J12 VK ----

    @Test
    public void vkTabSearchesAndAsksForMore() {
        MainActivity main = TestSupport.launch();
        RecyclerView list = openTab(main, VK, R.id.recycler_view);
        search(main, "velvet");
        waitFor("the three songs found", () -> rows(list) == 3 && text(list.getChildAt(0)).contains("Blue Velvet Hour"));

        tabView(main, VK).findViewById(R.id.reload).performClick();
        // Reload re-sends the search; success is read from StandInServer's recorded request line,
        // since the row count does not change.
        waitFor("the search for more", () -> asked("method=audio.search&offset=0&q=velvet&count=40"));
        waitFor("the list again", () -> !refreshing(main, VK));
        // Once the swipe refresh stops, the list must still hold the same three songs.
        assertEquals(3, rows(list));
    }

    @Test
    public void vkSearchByIdListsThatPagesSongs() {
        MainActivity main = TestSupport.launch();
        RecyclerView list = openTab(main, VK, R.id.recycler_view);
        // go_search opens a text dialog taking an id or a link; the club link must list that
        // page's eight songs.
        tabView(main, VK).findViewById(R.id.go_search).performClick();
        AlertDialog dialog = latestDialog();
        ((TextView) dialog.findViewById(R.id.edit_dialog_input)).setText("https://vk.com/club45678123");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        waitFor("the club's eight songs", () -> rows(list) == 8 && text(list.getChildAt(0)).contains("Neon Circuit"));
    }

    @Test
    public void vkErrorReplyKeepsTheListAndItsSongsStillPlay() {
        MainActivity main = TestSupport.launch();
        RecyclerView list = openTab(main, VK, R.id.recycler_view);
        search(main, "mina");
        waitFor("the two songs found", () -> rows(list) == 2 && text(list.getChildAt(0)).contains("Blue Velvet Hour"));
        tabView(main, VK).findViewById(R.id.go_search).performClick();
        AlertDialog dialog = latestDialog();
        ((TextView) dialog.findViewById(R.id.edit_dialog_input)).setText("nobody.here");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The unknown id reaches the server as a link parameter; when refreshing stops, its error
        // reply has been handled.
        waitFor("the search by id", () -> asked("link=nobody.here"));
        waitFor("its error reply", () -> !refreshing(main, VK));

        // The list from the earlier search must survive the error reply, and its first row must
        // still start playback.
        assertTrue(text(list.getChildAt(0)).contains("Blue Velvet Hour"));
        list.getChildAt(0).performClick();
        TextView playing = main.findViewById(R.id.song_mini_name);
        // Playback is confirmed by the mini player's name field, not by the service.
        waitFor("the song playing", () -> playing.getText().toString().equals("Blue Velvet Hour"));
    }

    // ---- J13 artwork ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void artworkOfThePlayingSongShowsInThePlayersAndTheNotification() {
        // Runs with native graphics so decoded bitmaps hold real pixels, which corner reads at
        // (0,0).
        MainActivity main = TestSupport.launch();
        RecyclerView list = openTab(main, YOUTUBE, R.id.recycler_view);
        search(main, "aurora");
        waitFor("the two videos found", () -> rows(list) == 2 && text(list.getChildAt(0)).contains("Northern Lights"));
        list.getChildAt(0).performClick();

        // near lets each colour channel differ by up to 8, so scaled or recompressed covers still
        // match.
        int auroraLane = 0xffd9577a; // the colour of the stand-in's picture of Aurora Lane
        // Both the mini player and the full player must show the cover; showsColour searches each
        // fragment's view tree for it.
        waitFor("the cover in both players", () -> showsColour(main.findViewById(R.id.mini_now_playing_fragment), auroraLane)
                && showsColour(main.findViewById(R.id.now_playing_fragment), auroraLane));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 404 is the one checked for the cover; its large icon's corner must match
        // the same colour.
        Notification playing = shadowOf(notifications).getNotification(404);
        assertTrue(near(corner(playing.getLargeIcon().loadDrawable(main)), auroraLane));
    }

    // ---- J14 server status, message of the day, rating ----

    @Test
    public void serverStatusStopHidesTheOnlineTabs() {
        MainActivity main;
        // The server is started before its status is set, and reset runs in finally even if launch
        // fails.
        StandInServer.ensureRunning();
        try {
            StandInServer.setStatus("stop");
            main = TestSupport.launch();
        } finally {
            StandInServer.reset();
        }
        TabLayout tabs = main.findViewById(R.id.tabs);
        // With status stop only two tabs remain, and the one at position 1 is the container_music
        // tab.
        assertEquals(2, tabs.getTabCount());
        assertEquals(main.getString(R.string.container_music), tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void messageOfTheDayShowsItsTextAndOpensItsLink() {
        AlertDialog dialog;
        StandInServer.ensureRunning();
        try {
            // StandInServer is told, through query parameters, the message to give at launch; the
            // text is Uri-encoded so its spaces survive.
            StandInServer.get("/standin/message?active=1&cancelable=1&url=https://songserver.example/news/49.html&txt="
                    + Uri.encode("Concert tonight at eight"));
            TestSupport.launch();
            // The dialog is captured before the reset and checked after it.
            dialog = latestDialog();
        } finally {
            StandInServer.reset();
        }
        assertEquals("Concert tonight at eight", ((TextView) dialog.findViewById(R.id.message_view_dialog)).getText().toString());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button must start an ACTION_VIEW intent carrying the message's url; started
        // skips any other started activities.
        assertEquals("https://songserver.example/news/49.html", started(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void highRatingOpensTheStoreListing() {
        MainActivity main = TestSupport.launch();
        Dialog rating = openRating(main);
        // The child at index 4 of smile_rating is the highest choice; it must open the store
        // listing for this package.
        smile(rating, 4).performClick();
        assertEquals("market://details?id=" + main.getPackageName(), started(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void lowRatingSendsTheComment() {
        MainActivity main = TestSupport.launch();
        AlertDialog rating = openRating(main);
        // The child at index 0 is the lowest choice; instead of leaving, it shows the comment box.
        smile(rating, 0).performClick();
        TextView comment = rating.findViewById(R.id.leave_comment_edit_text);
        assertEquals(View.VISIBLE, comment.getVisibility());
        // System.nanoTime makes the text unique, so the feedback check cannot match a comment sent
        // by an earlier test.
        String text = "Too quiet at night " + System.nanoTime();
        comment.setText(text);
        try {
            press(rating, DialogInterface.BUTTON_POSITIVE);
            waitFor("the feedback sent", () -> StandInServer.feedback().contains(text));
        } finally {
            StandInServer.reset();
        }
        // Sending the comment must also close the rating dialog.
        assertFalse(rating.isShowing());
    }

    // ---- J15 downloads ----

    @Test
    public void songDownloadSavesTheFileWithProgressNotificationAndRegistersIt() throws Exception {
        grantStorage();
        MainActivity main = TestSupport.launch();
        RecyclerView list = openTab(main, YOUTUBE, R.id.recycler_view);
        search(main, "aurora");
        waitFor("the two videos found", () -> rows(list) == 2 && text(list.getChildAt(0)).contains("Northern Lights"));

        list.getChildAt(0).findViewById(R.id.download).performClick();
        AlertDialog dialog = latestDialog();
        // The dialog is filled in advance with "artist - title" of the clicked row.
        assertEquals("Aurora Lane - Northern Lights", ((TextView) dialog.findViewById(R.id.edit_dialog_input)).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        ServiceController<DownloadService> service = startDownloads();
        File file = new File(Environment.getExternalStorageDirectory(), "Aurora%20Lane%20-%20Northern%20Lights.m4a");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Notification 505 may not exist yet, so the null check comes before reading its
            // title.
            waitFor("the download to complete", () -> shadowOf(notifications).getNotification(505) != null
                    && title(shadowOf(notifications).getNotification(505)).equals(main.getString(R.string.download_complete)));
            // The last foreground notification the service shadow recorded must be the progress
            // title formatted with 0.
            assertEquals(main.getString(R.string.download_progress, 0), title(shadowOf(service.get()).getLastForegroundNotification()));
        } finally {
            service.destroy();
        }
        // The first four bytes of the file, read as ASCII, must be "RIFF", showing the served
        // audio was written as is.
        assertEquals("RIFF", new String(Files.readAllBytes(file.toPath()), 0, 4, "US-ASCII")); // the stand-in's audio
        // The file must be handed to the media scanner, whose shadow keeps the scanned paths.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
    }

    // ---- helpers ----

    private static View tabView(MainActivity main, int position) {
        // getItem gives the fragment at that position; its view is null until created, which
        // openTab and openedPlaylist wait out.
        return main.tabsAdapter.getItem(position).getView();
    }

    private static RecyclerView listOf(MainActivity main, int position, int id) {
        return tabView(main, position).findViewById(id);
    }

    /** Taps the tab and waits for the list its own first search gives. */
    private static RecyclerView openTab(MainActivity main, int position, int listId) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        // Waits for both the fragment's view and at least one row, so callers start from a list
        // filled by the tab's own first search.
        waitFor("the tab's first list", () -> tabView(main, position) != null && rows(listOf(main, position, listId)) > 0);
        return listOf(main, position, listId);
    }

    /** The song list of the playlist page that replaces the playlists tab's list. */
    private static RecyclerView openedPlaylist(MainActivity main) {
        // tabsAdapter.playlist being set marks the opened playlist page; only then is the list
        // looked up again.
        waitFor("the playlist page", () -> main.tabsAdapter.playlist != null && tabView(main, PLAYLISTS) != null);
        return listOf(main, PLAYLISTS, R.id.recyclerView);
    }

    private static void search(MainActivity main, String query) {
        ((SearchView) main.findViewById(R.id.search_view)).setQuery(query, true);
    }

    private static int rows(RecyclerView list) {
        // A list without an adapter counts as zero rows, so polls made before the first reply do
        // not throw.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void waitForRows(RecyclerView list, int count) {
        waitFor(count + " rows", () -> rows(list) == count);
    }

    private static boolean refreshing(MainActivity main, int position) {
        return ((SwipeRefreshLayout) tabView(main, position).findViewById(R.id.swiperefresh)).isRefreshing();
    }

    /** The texts a row shows, joined. */
    private static String text(View view) {
        // A TextView adds its text plus a space; groups join their children depth first, so a
        // title view "A" and an artist view "B" give "A B ".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        // The loop condition rechecks the type each pass, so a leaf that is neither a TextView nor
        // a group gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** The dialog just shown. */
    private static AlertDialog latestDialog() {
        // ShadowDialog keeps the newest dialog; waiting for it to be showing avoids catching one
        // that is still closed.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        waitFor("the button's work", () -> true);
    }

    /** Clicks the item of the popup menu just shown. */
    private static void menuItem(String title) {
        // The newest popup window's content is read as a ListView whose items are MenuItems.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (((MenuItem) menu.getItemAtPosition(i)).getTitle().toString().equals(title)) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                waitFor("the menu item's work", () -> true);
                return;
            }
        }
        // Reached only when no item has that title.
        throw new AssertionError("no menu item " + title);
    }

    private static AlertDialog openRating(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_rate, 0);
        return latestDialog();
    }

    private static View smile(Dialog rating, int smile) {
        // The smile's index is its child position inside smile_rating.
        return ((ViewGroup) rating.findViewById(R.id.smile_rating)).getChildAt(smile);
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The first intent started since launch that matches, the others dropped. */
    private static Intent first(Predicate<Intent> wanted, Supplier<Intent> next) {
        // A one-element array lets the polling lambda hand its match back out.
        Intent[] found = new Intent[1];
        waitFor("the intent", () -> {
            // Each poll drains the queue; intents that do not match are consumed and lost, so a
            // later call will not see them.
            for (Intent intent = next.get(); intent != null; intent = next.get()) {
                if (wanted.test(intent)) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static Intent started(String action) {
        return first(intent -> action.equals(intent.getAction()), shadowOf(RuntimeEnvironment.getApplication())::getNextStartedActivity);
    }

    /** Starts DownloadService with the intent the app sent it, as the system would. */
    private static ServiceController<DownloadService> startDownloads() {
        // Creates the service, then runs its start command with flags 0 and startId 1.
        return Robolectric.buildService(DownloadService.class, downloadIntent()).create().startCommand(0, 1);
    }

    /** The next intent the app sent DownloadService. */
    private static Intent downloadIntent() {
        // Matches by the component's class name, so intents for other services are skipped and
        // dropped.
        return first(i -> i.getComponent() != null && i.getComponent().getClassName().equals(DownloadService.class.getName()),
                shadowOf(RuntimeEnvironment.getApplication())::getNextStartedService);
    }

    /** Picks Download in the playlist row's menu and confirms. */
    private static void downloadPlaylist(MainActivity main, View row) {
        row.findViewById(R.id.playlist_menu).performClick();
        menuItem(main.getString(R.string.download));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    private static boolean asked(String request) {
        // Substring match against every recorded request line, so a parameter run can be checked
        // without the whole url.
        return StandInServer.requests().stream().anyMatch(line -> line.contains(request));
    }

    private static String title(Notification notification) {
        // String.valueOf turns a missing title into "null", so equality checks fail instead of
        // throwing.
        return String.valueOf(notification.extras.get(Notification.EXTRA_TITLE));
    }

    private static int corner(Drawable drawable) {
        // Drawables that are not bitmaps give 0, which cannot match an opaque expected colour with
        // all channels above 8.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) : 0;
    }

    private static boolean near(int colour, int expected) {
        // Shifts 0, 8 and 16 compare blue, green and red, and alpha is ignored; 0xff102030 against
        // 0xff182a30 differs by 8 and 10 and fails on green.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((colour >> shift & 0xff) - (expected >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    /** Whether an image in the view shows the colour in its corner. */
    private static boolean showsColour(View view, int colour) {
        // Any ImageView in the tree may match; the search returns true at the first one whose
        // corner is near the colour.
        if (view instanceof ImageView) {
            return near(corner(((ImageView) view).getDrawable()), colour);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsColour(((ViewGroup) view).getChildAt(i), colour)) {
                return true;
            }
        }
        return false;
    }
}
