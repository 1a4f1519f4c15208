/*
 * Drives MainActivity as a user does: seeds HostMediaStore, launches, taps tabs, popup menus and
 * dialogs, then polls until lists show the expected rows. Results are checked on screen and again
 * in the host store or the app's own SQLite database through DatabaseHelper. The shared busy
 * counter is set by launch, so open or launch must run before any helper that waits on it, and
 * store must be set before mediaStore or onDevice. Row positions follow the newest-first order of
 * both tabs.
 */
package welrania.player.music;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;

import welrania.player.music.adapter.PlaylistAdapter;
import welrania.player.music.databinding.BasePlaylistItemBinding;
import welrania.player.music.databinding.BaseSongItemBinding;
import welrania.player.music.databinding.PlaylistPageBinding;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.model.Playlist;
import welrania.player.music.model.Song;
import welrania.player.music.model.TypeSong;
import welrania.player.music.util.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library jobs J6-J10: songs tab, search, playlists, export/import, the song menu. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Set by open or by install in the first test; mediaStore and onDevice read through it.
     */
    private HostMediaStore store;
    /** Background tasks the app has scheduled and not yet finished. */
    private AtomicInteger busy;

    /**
     * RxJavaPlugins holds static hooks that outlive a test; resetting them keeps one test's
     * counting out of the next.
     */
    @After
    public void stopCounting() {
        RxJavaPlugins.reset();
    }

    // ---- J6 songs tab, J7 search ----

    @Test
    public void songsTabListsTheDeviceMusicFilteredByTheSearchText() {
        store = HostMediaStore.install("Morning Walk", "Aurora Lane", "Evening Tide", "Velvet Harbor",
                "City Pulse", "Kasimir Oduya");
        // Storage access is not granted here, unlike open, so the first load finds no songs.
        MainActivity main = launch();
        RecyclerView songs = songsTab(main);
        assertEquals(List.of(), rows(songs));

        // The user allows the storage access the app asked for.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Delivers the grant by hand, because Robolectric shows no permission prompt; afterwards
        // the app loads the songs.
        main.onRequestPermissionsResult(123, asked, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        // Each row reads title, newline, artist, and the rows come back in the reverse of seeding
        // order.
        waitForRows(songs, "City Pulse\nKasimir Oduya", "Evening Tide\nVelvet Harbor", "Morning Walk\nAurora Lane");

        // Mixed case shows that the filter ignores case: "tIDE" keeps only Evening Tide.
        search(main, "tIDE");
        waitForRows(songs, "Evening Tide\nVelvet Harbor");
    }

    @Test
    public void suggestionsComeFromTheServerAndPickingOneSearchesTheSongsTab() {
        // open grants storage, seeds these two songs and waits for the first loads.
        MainActivity main = open("Saffron Rain", "Mina Sol", "Tin Roof Blues", "The Copper Foxes");
        RecyclerView songs = songsTab(main);
        SearchView search = main.findViewById(R.id.search_view);
        search.setQuery("saff", false);
        // Suggestions arrive in the background, so the test polls until the adapter has rows.
        TestSupport.waitFor("the suggestions", () -> search.getSuggestionsAdapter().getCount() > 0);
        Cursor suggestions = search.getSuggestionsAdapter().getCursor();
        suggestions.moveToFirst();
        // Column 1 of the suggestion cursor holds the suggestion text.
        assertEquals("saffron rain", suggestions.getString(1));

        SearchView.SearchAutoComplete box = search.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // Calls the item click listener directly for position 0, as a tap on the first suggestion
        // would.
        box.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("saffron rain", search.getQuery().toString());
        // The list still owns the cursor it shows.
        assertFalse(search.getSuggestionsAdapter().getCursor().isClosed());
        waitForRows(songs, "Saffron Rain\nMina Sol");

        // An empty reply clears the suggestions shown.
        search.setQuery("qqzx", false);
        TestSupport.waitFor("no suggestions", () -> search.getSuggestionsAdapter().getCount() == 0);
    }

    @Test
    public void searchFilterIgnoresCaseOnBothTabsAndAnEmptySearchShowsAllAgain() {
        // Playlists are created straight through the view model, without any dialog.
        MainActivity main = open("Lovely Day", "Bill Withers", "Rock Steady", "Aretha");
        main.playlistViewModel.createPlaylist("Rock Hits", null);
        main.playlistViewModel.createPlaylist("Lounge", null);
        RecyclerView songs = songsTab(main);

        search(main, "LOVE");
        waitForRows(songs, "Lovely Day\nBill Withers");
        search(main, "xyz");
        waitForRows(songs);
        // With no match the tab shows its empty_view, found in the list's parent.
        assertEquals(View.VISIBLE, ((View) songs.getParent()).findViewById(R.id.empty_view).getVisibility());
        // An empty query brings back every song, newest first.
        search(main, "");
        waitForRows(songs, "Rock Steady\nAretha", "Lovely Day\nBill Withers");

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
        // Lounge was created after Rock Hits, so it is listed first.
        waitForRows(playlistsTab(main), "Lounge", "Rock Hits");
        search(main, "Rock");
        // The same search text also filters the playlists tab by name.
        waitForRows(playlistsTab(main), "Rock Hits");
    }

    @Test
    public void songsTabDecodesTitlesDropsUnknownArtistsAndPutsTheNewestFirst() {
        // The expected rows show "My%20Song" decoded to "My Song", "100% Pure" left as it is, and
        // the <unknown> artist shown as an empty line.
        MainActivity main = open("My%20Song", "<unknown>", "100% Pure", "Nadia", "Last Added", "Ben");
        waitForRows(songsTab(main), "Last Added\nBen", "100% Pure\nNadia", "My Song\n");
    }

    // ---- J10 song menu ----

    @Test
    public void songMenuRenamesTheSongsTitleAndArtistInTheListTheQueueAndTheFile() throws Exception {
        MainActivity main = open("Glass Summer (Live)", "Aurora Lane", "Tin Roof Blues", "The Copper Foxes");
        // Host row 1 is the first song seeded, Glass Summer (Live); it gets a real file so the
        // rename can move it.
        File file = onDevice(1, "Glass Summer (Live).mp3");
        RecyclerView songs = songsTab(main);
        // Row 0 is the newer Tin Roof Blues, so row 1 is Glass Summer; queuing it first lets the
        // test see the queue renamed too.
        choose(menuOf(songs, 1), "Add to queue");

        choose(menuOf(songs, 1), "Rename");
        AlertDialog dialog = dialog();
        // The rename dialog opens with the current artist filled in.
        assertEquals("Aurora Lane", ((TextView) dialog.findViewById(R.id.song_author_edit_dialog)).getText().toString());
        type(dialog, R.id.edit_dialog_input, "Glass Summer");
        type(dialog, R.id.song_author_edit_dialog, "Aurora Lane & Band");
        ok(dialog);

        waitForRows(songs, "Tin Roof Blues\nThe Copper Foxes", "Glass Summer\nAurora Lane & Band");
        waitForRows(queue(main), "Glass Summer\nAurora Lane & Band");
        // The file keeps its folder and .mp3 extension and takes the new title as its name.
        File renamed = new File(file.getParent(), "Glass Summer.mp3");
        assertTrue(renamed.exists());
        assertFalse(file.exists());
        // Host row 1 must carry the new title, artist and path; mediaStore sorts by _id.
        assertEquals("Glass Summer|Aurora Lane & Band|" + renamed.getPath(), mediaStore("title", "artist", "_data").get(0));
    }

    @Test
    public void playlistPageRenamesASongStoredAsAFileUriAndKeepsItsExtension() throws Exception {
        // No songs seeded: an empty host store with storage granted.
        MainActivity main = open();
        File file = new File(Environment.getExternalStorageDirectory(), "Music/Night Drive.flac");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        main.playlistViewModel.createPlaylist("Drive", List.of(new Song.Builder().setId(5).setName("Night Drive")
                .setLocation(Uri.parse("file://" + file.getPath())).setType(TypeSong.DOWNLOADS).build()));
        // Drive is the only playlist, so row 0 opens its page in the pager.
        rowAt(playlistsTab(main), 0).getRoot().performClick();
        RecyclerView page = waitForPage(main);
        waitForRows(page, "Night Drive\n");

        choose(menuOf(page, 0), "Rename");
        AlertDialog dialog = dialog();
        type(dialog, R.id.edit_dialog_input, "Night Drive (Edit)");
        ok(dialog);

        waitForRows(page, "Night Drive (Edit)\n");
        // The .flac extension is kept from the old file name rather than replaced.
        File renamed = new File(file.getParent(), "Night Drive (Edit).flac");
        assertTrue(renamed.exists());
        assertFalse(file.exists());
        assertEquals(List.of("Night Drive (Edit)|file://" + renamed.getPath()), stored("SELECT song_name, song_link FROM playlist_song"));
    }

    @Test
    public void songMenuDeletesTheSongAfterConfirmation() {
        MainActivity main = open("Morning Walk", "Aurora Lane", "Evening Tide", "Velvet Harbor");
        RecyclerView songs = songsTab(main);

        // Row 1 is Morning Walk, the older of the two songs.
        choose(menuOf(songs, 1), "Delete");
        AlertDialog dialog = dialog();
        assertEquals(main.getString(R.string.delete_song_title), title(dialog));
        ok(dialog);

        waitForRows(songs, "Evening Tide\nVelvet Harbor");
        // Only Evening Tide is left in the host store once the delete is confirmed.
        assertEquals(List.of("Evening Tide"), mediaStore("title"));
    }

    @Test
    public void songMenuPlaysNextAndAddsToTheQueue() {
        MainActivity main = open("Morning Walk", "Aurora Lane", "Evening Tide", "Velvet Harbor",
                "City Pulse", "Kasimir Oduya");
        RecyclerView songs = songsTab(main);

        // Rows are City Pulse, Evening Tide, Morning Walk; Morning then City are queued, and
        // Evening, played next, lands second between them.
        choose(menuOf(songs, 2), "Add to queue");
        choose(menuOf(songs, 0), "Add to queue");
        choose(menuOf(songs, 1), "Play next");

        waitForRows(queue(main), "Morning Walk\nAurora Lane", "Evening Tide\nVelvet Harbor",
                "City Pulse\nKasimir Oduya");
    }

    // ---- J8 playlists ----

    @Test
    public void fabCreatesAPlaylistThatTheTabListsAndTheDatabaseKeeps() {
        MainActivity main = open();
        // The floating button opens the create-playlist dialog.
        main.findViewById(R.id.fab).performClick();
        AlertDialog dialog = dialog();
        assertEquals(main.getString(R.string.create_playlist), title(dialog));
        type(dialog, R.id.edit_dialog_input, "Road Trip");
        ok(dialog);

        waitForRows(playlistsTab(main), "Road Trip");
        assertEquals(List.of("Road Trip"), stored("SELECT name FROM playlist"));
    }

    @Test
    public void editDialogRefusesAnEmptyBlankOrTakenPlaylistName() {
        MainActivity main = open();
        main.playlistViewModel.createPlaylist("Road Trip", null);
        main.findViewById(R.id.fab).performClick();
        AlertDialog dialog = dialog();
        View create = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // The create button starts disabled, with the empty-name error already shown.
        assertFalse(create.isEnabled());
        assertEquals(main.getString(R.string.please_fill_playlist_name), error(dialog));
        type(dialog, R.id.edit_dialog_input, "   ");
        assertFalse(create.isEnabled());
        // A name already taken is refused with its own error.
        type(dialog, R.id.edit_dialog_input, "Road Trip");
        assertFalse(create.isEnabled());
        assertEquals(main.getString(R.string.playlist_exists), error(dialog));
        type(dialog, R.id.edit_dialog_input, "Road Trip 2");
        assertTrue(create.isEnabled());
        // Clearing the field and clicking anyway still leaves only Road Trip stored.
        type(dialog, R.id.edit_dialog_input, "");
        create.performClick();
        assertEquals(List.of("Road Trip"), stored("SELECT name FROM playlist"));
    }

    @Test
    public void playlistMenuRenamesAndDeletesAPlaylist() {
        MainActivity main = open();
        main.playlistViewModel.createPlaylist("Chill", null);
        main.playlistViewModel.createPlaylist("Gym", null);
        RecyclerView playlists = playlistsTab(main);
        // Gym was created last, so it is row 0 and Chill row 1.
        waitForRows(playlists, "Gym", "Chill");

        choose(menuOf(playlists, 1), "Rename");
        AlertDialog dialog = dialog();
        // The rename dialog opens with the playlist's current name.
        assertEquals("Chill", ((TextView) dialog.findViewById(R.id.edit_dialog_input)).getText().toString());
        type(dialog, R.id.edit_dialog_input, "Sunday Chill");
        ok(dialog);
        waitForRows(playlists, "Gym", "Sunday Chill");

        // Row 0 is still Gym; removing it asks for confirmation first.
        choose(menuOf(playlists, 0), "Remove");
        dialog = dialog();
        assertEquals(main.getString(R.string.delete_playlist_title), title(dialog));
        ok(dialog);
        waitForRows(playlists, "Sunday Chill");
        assertEquals(List.of("Sunday Chill"), stored("SELECT name FROM playlist"));
    }

    @Test
    public void songMenuAddsASongToAPlaylistWhosePageShowsItAndCanRemoveIt() {
        MainActivity main = open("Morning Walk", "Aurora Lane", "Evening Tide", "Velvet Harbor");
        // Chill gets both device songs; Favourites starts empty.
        main.playlistViewModel.createPlaylist("Chill", songsTabSongs(main));
        main.playlistViewModel.createPlaylist("Favourites", null);
        RecyclerView songs = songsTab(main);
        // Each pass adds song row i, Evening Tide then Morning Walk, to picker position 0, which
        // is Favourites, the newest playlist.
        for (int i = 0; i < 2; i++) {
            choose(menuOf(songs, i), "Add to playlist");
            AlertDialog picker = dialog();
            assertEquals(main.getString(R.string.add_to_playlist), title(picker));
            picker.getListView().performItemClick(null, 0, 0);
            assertEquals(main.getString(R.string.added_to_playlist), ShadowToast.getTextOfLatestToast());
        }
        // playlistSongs lists the newest playlist first and each playlist's songs in the order
        // added.
        assertEquals(List.of("Favourites|Evening Tide", "Favourites|Morning Walk", "Chill|Evening Tide",
                "Chill|Morning Walk"), playlistSongs());

        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
        // Row 0 is Favourites.
        rowAt(playlistsTab(main), 0).getRoot().performClick();
        RecyclerView page = waitForPage(main);
        // The page's binding sits on the view three parents above the list.
        PlaylistPageBinding bar = DataBindingUtil.getBinding((View) page.getParent().getParent().getParent());
        bar.executePendingBindings();
        assertEquals("Favourites", bar.titleText.getText().toString());
        waitForRows(page, "Evening Tide\n", "Morning Walk\n");

        // Removes Evening Tide from Favourites only; Chill keeps both songs.
        choose(menuOf(page, 0), "Remove");
        waitForRows(page, "Morning Walk\n");
        assertEquals(List.of("Favourites|Morning Walk", "Chill|Evening Tide", "Chill|Morning Walk"), playlistSongs());
        bar.backButton.performClick();
        waitForRows(playlistsTab(main), "Favourites", "Chill");

        // The page, shown again for another playlist, removes from that one.
        rowAt(playlistsTab(main), 1).getRoot().performClick();
        // Row 1 was Chill, so this page shows Chill's two songs.
        page = waitForPage(main);
        waitForRows(page, "Evening Tide\n", "Morning Walk\n");
        // Row 1 of Chill is Morning Walk, leaving Chill with Evening Tide alone.
        choose(menuOf(page, 1), "Remove");
        waitForRows(page, "Evening Tide\n");
        assertEquals(List.of("Favourites|Morning Walk", "Chill|Evening Tide"), playlistSongs());

        // A row's "Add to queue" queues that playlist's songs, not the page's.
        bar.backButton.performClick();
        // Row 0 is Favourites, which now holds only Morning Walk.
        choose(menuOf(playlistsTab(main), 0), "Add to queue");
        waitForRows(queue(main), "Morning Walk\n");
    }

    @Test
    public void theQueueBecomesANewPlaylistAndIsAddedToAnother() {
        MainActivity main = open("Morning Walk", "Aurora Lane", "Evening Tide", "Velvet Harbor");
        main.playlistViewModel.createPlaylist("Old Mix", null);
        RecyclerView songs = songsTab(main);
        // Queues Morning Walk at row 1 first, then Evening Tide at row 0.
        choose(menuOf(songs, 1), "Add to queue");
        choose(menuOf(songs, 0), "Add to queue");
        // The add button of the now-playing panel opens the queue menu.
        View add = main.findViewById(R.id.now_playing_fragment).findViewById(R.id.add);

        choose(add, "New playlist from queue");
        AlertDialog dialog = dialog();
        type(dialog, R.id.edit_dialog_input, "From Queue");
        ok(dialog);
        // The playlist made from the queue is the newest, so it is listed first.
        waitForRows(playlistsTab(main), "From Queue", "Old Mix");

        choose(add, "Add queue to playlist");
        dialog = dialog();
        assertEquals(main.getString(R.string.add_queue_to_playlists), title(dialog));
        // Picker position 1 is Old Mix; the queue's two songs are appended in queue order.
        dialog.getListView().performItemClick(null, 1, 0);
        // Ordered by playlist name, then by song row id, which is insertion order.
        assertEquals(List.of("From Queue|Morning Walk", "From Queue|Evening Tide", "Old Mix|Morning Walk",
                "Old Mix|Evening Tide"), stored("SELECT p.name || '|' || s.song_name FROM playlist p"
                + " JOIN playlist_song s ON s.playlist_id = p.id ORDER BY p.name, s.id"));
    }

    // ---- J9 export / import ----

    @Test
    public void settingsExportsThePlaylistsToAFileAndImportsThemBackInTheirOrderWithEverySongField() {
        MainActivity main = open("Morning Walk", "Aurora Lane", "Evening Tide", "Velvet Harbor");
        // A web song filling the fields the later query compares, beside the two device songs.
        Song web = new Song.Builder().setId(7).setName("Saffron Rain").setWebId("mSs4ffr0nRn")
                .setLocation(Uri.parse("https://www.youtube.com/watch?v=mSs4ffr0nRn"))
                .setType(TypeSong.YOUTUBE_PLAYLIST).setDuration(201).setTrackNumber(3).build();
        // Empty has no songs, so the LEFT JOIN keeps it as a single row with null song columns.
        main.playlistViewModel.createPlaylist("Empty", null);
        main.playlistViewModel.createPlaylist("Local", songsTabSongs(main));
        main.playlistViewModel.createPlaylist("Mixed", List.of(web, songsTabSongs(main).get(1)));
        String sql = "SELECT p.name, s.song_id, s.song_name, s.song_link, s.song_web, s.song_type, s.song_duration,"
                + " s.song_position FROM playlist p LEFT JOIN playlist_song s ON s.playlist_id = p.id ORDER BY p.id DESC, s.id";
        // Snapshot of every playlist with its song columns, newest playlist first, compared after
        // the round trip.
        List<String> before = stored(sql);
        // The path is read, and its folder made, before the export writes to it.
        String file = exportFile();
        settingsClick(R.string.pref_export_key);
        // Export finishes in the background; its toast naming the file marks the end.
        TestSupport.waitFor("the export", () -> main.getString(R.string.export_success, file)
                .equals(ShadowToast.getTextOfLatestToast()));

        // Deleting every playlist proves that the rows present after import came from the file.
        for (Playlist playlist : main.playlistViewModel.queryAllPlaylists()) {
            main.playlistViewModel.deletePlaylist(playlist);
        }
        waitForRows(playlistsTab(main));
        settingsClick(R.string.pref_import_key);
        TestSupport.waitFor("the import", () -> main.getString(R.string.import_success)
                .equals(ShadowToast.getTextOfLatestToast()));
        // Equal snapshots mean names, song fields and the playlists' relative order all survived
        // the round trip.
        assertEquals(before, stored(sql));
        // The tab shows the imported playlists newest first, as before the export.
        waitForRows(playlistsTab(main), "Mixed", "Local", "Empty");
    }

    @Test
    public void settingsSaysSoWhenTheExportFileCannotBeWritten() {
        MainActivity main = open();
        main.playlistViewModel.createPlaylist("Road Trip", null);
        File file = new File(exportFile());
        // A folder already holds the file's name, so no file can be written there.
        file.delete();
        // A directory of the same name makes writing the export file fail.
        assertTrue(file.mkdir());
        try {
            settingsClick(R.string.pref_export_key);
            TestSupport.waitFor("the export", () -> main.getString(R.string.export_error, file.getPath())
                    .equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Removed in finally so the folder is gone even when the wait times out.
            file.delete();
        }
    }

    // ---- helpers ----

    /**
     * The file export and import use. The app resolves its path once per process, while Robolectric
     * gives each test new storage, so its folder is made here, as it exists on a device.
     */
    private static String exportFile() {
        try {
            // The field is read by reflection with access forced; get(null) works only because the
            // field is static.
            Field path = PlaylistViewModel.class.getDeclaredField("exportPath");
            path.setAccessible(true);
            String file = (String) path.get(null);
            new File(file).getParentFile().mkdirs();
            return file;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the settings screen and clicks the preference with this key. */
    private static void settingsClick(int key) {
        // Builds a fresh settings activity each call, apart from MainActivity; its preference
        // fragment sits in settings_container.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat prefs = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
        prefs.findPreference(settings.getString(key)).performClick();
        // Lets the click's main-thread work run before returning; callers wait for background work
        // themselves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Song> songsTabSongs(MainActivity main) {
        songsTab(main);
        // Polls until the view model's full song list is filled, then returns that list.
        TestSupport.waitFor("the songs", () -> !main.songViewModel.allSongs.getValue().isEmpty());
        return main.songViewModel.allSongs.getValue();
    }

    /**
     * Newest playlist first, then songs in the order added, each as name|song.
     */
    private static List<String> playlistSongs() {
        return stored("SELECT p.name || '|' || s.song_name FROM playlist p JOIN playlist_song s ON s.playlist_id = p.id"
                + " ORDER BY p.id DESC, s.id");
    }

    private MainActivity open(String... titlesAndArtists) {
        // Grants storage up front so the songs tab loads without the permission flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        store = HostMediaStore.install(titlesAndArtists);
        return launch();
    }

    /** Launches the app and waits until the loads it starts have finished. */
    private MainActivity launch() {
        // Counting starts before the launch so the loads it starts are included; every later wait
        // reads this counter.
        busy = TestSupport.countBackgroundTasks();
        MainActivity main = TestSupport.launch();
        // Startup loads run in the background; the launch is ready only once none is left running.
        TestSupport.waitFor("the first loads", () -> busy.get() == 0);
        return main;
    }

    /** Puts a real file behind the MediaStore row, as on a device, and returns it. */
    private File onDevice(long id, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        // Points the row's _data at the new file; ids start at 1, so 1 is the first seeded song.
        // The Uri argument is ignored by the host store.
        store.update(null, values, "_id = ?", new String[]{String.valueOf(id)});
        return file;
    }

    private RecyclerView songsTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // The songs tab's list has the id listView inside the pager.
        RecyclerView list = main.findViewById(R.id.viewpager).findViewById(R.id.listView);
        // The adapter appears once the first load lands; busy at zero rules out a load still
        // running.
        TestSupport.waitFor("the songs tab", () -> busy.get() == 0 && list.getAdapter() != null);
        return list;
    }

    private static RecyclerView playlistsTab(MainActivity main) {
        TestSupport.waitFor("the playlists list", () -> playlistList(main) != null);
        return playlistList(main);
    }

    private static RecyclerView playlistList(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        // Other lists in the pager, such as the playlist page's, share the recyclerView id; only
        // one holding a PlaylistAdapter counts as the tab.
        return list != null && list.getAdapter() instanceof PlaylistAdapter ? list : null;
    }

    private static RecyclerView waitForPage(MainActivity main) {
        // The page is ready once its browse button shows the more_songs text.
        TestSupport.waitFor("the playlist page", () -> main.findViewById(R.id.viewpager).findViewById(R.id.browse_button) != null
                && ((TextView) main.findViewById(R.id.viewpager).findViewById(R.id.browse_button)).getText()
                .toString().equals(main.getString(R.string.more_songs)));
        // The page's song list reuses the recyclerView id inside the pager.
        return main.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
    }

    private static RecyclerView queue(MainActivity main) {
        // The now-playing queue's list, looked up inside its own fragment.
        return main.findViewById(R.id.now_playing_queue_fragment).findViewById(R.id.listView);
    }

    /**
     * submit true runs the query as pressing search would.
     */
    private static void search(MainActivity main, String text) {
        ((SearchView) main.findViewById(R.id.search_view)).setQuery(text, true);
    }

    /** Waits until the app's background work is done and the list shows these rows. */
    private void waitForRows(RecyclerView list, String... expected) {
        try {
            // busy at zero alone is not enough while rows may still change; both must hold in the
            // same check.
            TestSupport.waitFor("rows " + List.of(expected), () -> busy.get() == 0 && rows(list).equals(List.of(expected)));
        } catch (AssertionError timedOut) {
            // On timeout this reports the actual rows against the expected ones; the timeout is
            // rethrown only if they match by now.
            assertEquals(List.of(expected), rows(list));
            throw timedOut;
        }
    }

    /** The row texts a user reads, after the list has laid out; of playlists the local ones. */
    private static List<String> rows(RecyclerView list) {
        // Runs main-thread work due within the next 20 ms, so posted list updates are applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Lays the list out by hand at 480 by 2000 pixels; child views exist only for rows that
        // fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewDataBinding row = DataBindingUtil.getBinding(list.getChildAt(i));
            // Applies pending bindings so the title text is current.
            row.executePendingBindings();
            if (row instanceof BaseSongItemBinding) {
                texts.add(((BaseSongItemBinding) row).titleText.getText().toString());
            } else if (((BasePlaylistItemBinding) row).playIcon.getVisibility() != View.VISIBLE) {
                texts.add(((BasePlaylistItemBinding) row).titleText.getText().toString());
            }
        }
        return texts;
    }

    private ViewDataBinding rowAt(RecyclerView list, int index) {
        // Waits until the list has a child at this index, with no background work running.
        TestSupport.waitFor("row " + index, () -> busy.get() == 0 && rows(list).size() > index);
        return DataBindingUtil.getBinding(list.getChildAt(index));
    }

    /** The "more" button of a row. */
    private View menuOf(RecyclerView list, int index) {
        // Song rows and playlist rows keep their menu button in different bindings.
        ViewDataBinding row = rowAt(list, index);
        return row instanceof BaseSongItemBinding ? ((BaseSongItemBinding) row).menuIcon
                : ((BasePlaylistItemBinding) row).menuIcon;
    }

    /** Opens the popup menu behind the view and clicks its item with this title. */
    private static void choose(View anchor, String item) {
        // The click opens a PopupWindow; its ListView is then searched for the item by title.
        anchor.performClick();
        // The latest popup window is the one this click just opened.
        ListView items = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(item)) {
                // Fires the item like a tap, then runs the main-thread work it posted.
                items.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Names the missing title so a changed menu label is easy to spot.
        throw new AssertionError("no menu item " + item);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Depth-first search; a view that is not a ViewGroup ends the loop at once and yields
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AlertDialog dialog() {
        // Dialogs appear after posted work runs; idling first makes the latest dialog the one just
        // opened.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once when the latest dialog is an older one already closed.
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static String error(AlertDialog dialog) {
        CharSequence error = ((android.support.design.widget.TextInputLayout) dialog.findViewById(R.id.edit_dialog_layout)).getError();
        // null when no error is set.
        return error == null ? null : error.toString();
    }

    /**
     * setText notifies the field's text watchers, so the dialog's checks run as they would when
     * typing.
     */
    private static void type(AlertDialog dialog, int field, String text) {
        ((TextView) dialog.findViewById(field)).setText(text);
    }

    private static void ok(AlertDialog dialog) {
        // Clicks the positive button, then lets its posted work run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of the host's MediaStore, columns joined with '|'. */
    private List<String> mediaStore(String... columns) {
        // The null Uri is fine because HostMediaStore ignores it; sorting by _id gives seeding
        // order.
        return read(store.query(null, columns, null, null, "_id"));
    }

    /** Rows the app stored in its own SQLite database. */
    private static List<String> stored(String sql) {
        // A new helper on the same application opens the app's own database; finally closes it.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        try {
            return read(helper.getReadableDatabase().rawQuery(sql, null));
        } finally {
            helper.close();
        }
    }

    private static List<String> read(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Joins columns with |; getString of a SQL NULL gives null, which the
                // StringBuilder writes as "null", so an empty playlist reads as Empty|null|null
                // and so on.
                row.append(i > 0 ? "|" : "").append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        // The cursor is closed only after every row has been read.
        cursor.close();
        return rows;
    }
}
