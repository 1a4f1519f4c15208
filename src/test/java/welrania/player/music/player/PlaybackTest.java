/*
 * Drives the music player through Robolectric the way a user would. Each test installs songs in
 * HostMediaStore or a playlist and launches MainActivity. It then taps rows, buttons and popup
 * menus, and waits until the PlayerController's store and player report the expected song and
 * state. The fields main and player are set by launch, which every test reaches directly or
 * through openSongsTab, so each helper that reads them must run after it. Current-song updates
 * also arrive from threads other than the main looper, so most checks poll with
 * TestSupport.waitFor, and clicks idle the main looper so that posted UI work runs before the next
 * step.
 */
package welrania.player.music.player;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import core.concurrent.executor.BackgroundExecutor;
import welrania.player.music.HostMediaStore;
import welrania.player.music.MainActivity;
import welrania.player.music.R;
import welrania.player.music.TestSupport;
import welrania.player.music.databinding.BaseSongItemBinding;
import welrania.player.music.event.MusicRepository;
import welrania.player.music.model.Playlist;
import welrania.player.music.model.Song;
import welrania.player.music.model.TypeSong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The playback jobs (J16-J19) as a user drives them, then the queue rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class PlaybackTest {

    /**
     * Title and artist pairs in install order, so the ten strings make five songs; openSongsTab
     * waits for the first entry, the title Amber Road.
     */
    private static final String[] FIVE_SONGS = {"Amber Road", "Nilo", "Morning Walk", "Aurora Lane",
            "Evening Tide", "Velvet Harbor", "Deep Blue", "Marisol", "City Pulse", "Kasimir Oduya"};
    /** The songs tab's order, newest first, as it becomes the queue. */
    private static final List<String> IN_ORDER = Arrays.asList("City Pulse", "Deep Blue", "Evening Tide", "Morning Walk",
            "Amber Road");

    /**
     * Robolectric's application; preferences, the content resolver, system services and popup
     * windows are all reached through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch and null before it, so every helper that reads main or player needs launch to
     * have run.
     */
    private MainActivity main;
    /**
     * Made in launch only after the activity is running.
     */
    private PlayerController player;

    // ---- the jobs ----

    @Test
    public void songFromTheSongsTabPlaysAndShowsInBothPlayers() {
        // With "open the player" off the song starts under the mini player.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("open_player", false).commit();
        // Two title and artist pairs, so the songs tab shows two songs.
        openSongsTab("Morning Walk", "Aurora Lane", "Evening Tide", "Velvet Harbor");

        // A local song starts at once; here it is ready before the players learn which song it is.
        synchronized (player.store.currentSong) {
            tap("Morning Walk");
            // The wait runs inside the synchronized block, so state 3 is reached while this test
            // still holds currentSong's monitor; the song's name is only checked after the block
            // is left.
            TestSupport.waitFor("the player ready", () -> player.store.playbackState.getValue() == 3);
        }
        waitPlaying("Morning Walk");
        // While the song plays, the mini player shows its title and a pause icon.
        text(R.id.mini_now_playing_fragment, "Morning Walk");
        assertEquals(R.drawable.ic_pause, icon(R.id.btnMiniToggle));
        ((View) main.findViewById(R.id.mini_now_playing_fragment).getParent()).performClick();
        // The click on the mini player's parent just above opens the full now playing view, which
        // shows the same title.
        text(R.id.now_playing_fragment, "Morning Walk");
    }

    /**
     * Three playlist songs reach the player by different routes: a content document, an http
     * location, and a YouTube web id with an empty location.
     */
    @Test
    public void playlistPagePlaysAContentUriAnHttpStreamAndAYoutubeSong() throws Exception {
        Uri content = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        // The registered bytes are what the content resolver returns for this document, so the
        // later check on the cached copy can compare them exactly.
        shadowOf(app.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("ID3 song".getBytes()));
        Uri stream = Uri.parse("http://vk-save.com/audio.php?play=371745461_456239101");
        MusicRepository.insertPlaylist(app, new Playlist.Builder().setName("Road Trip").build(), Arrays.asList(
                song(1, "Saved Song", content, null, TypeSong.DOWNLOADS),
                song(2, "Northern Lights", stream, null, TypeSong.VK),
                song(3, "Paper Satellites", Uri.parse(""), "aLpAp3rSat5", TypeSong.YOUTUBE_PLAYLIST)), null);
        launch();
        tap("Road Trip");

        play("Saved Song");
        waitPlaying("Saved Song");
        // The content song is played from tmpFile.mp3 in the cache directory, whose bytes must
        // equal the registered ones.
        assertEquals("ID3 song", new String(Files.readAllBytes(new File(app.getCacheDir(), "tmpFile.mp3").toPath())));
        // Closes the player that opened over the playlist, so its rows can be tapped again.
        click(R.id.close);
        play("Northern Lights");
        waitPlaying("Northern Lights");
        // The http song keeps its own location as the current song's location.
        assertEquals(stream, player.store.currentSong.getValue().getLocation());
        click(R.id.close);
        // This row is tapped directly rather than through play, and the wait below polls until the
        // current song's location becomes a videoplayback URL carrying the song's web id.
        tap("Paper Satellites");
        TestSupport.waitFor("the YouTube stream", () -> player.store.currentSong.getValue().getLocation().toString()
                .startsWith("https://rr1---sn-standin.googlevideo.com/videoplayback?id=aLpAp3rSat5&itag=140"));
        waitPlaying("Paper Satellites");
    }

    /**
     * With three installed songs the queue is City Pulse, Evening Tide, Morning Walk, so Next from
     * Evening Tide gives Morning Walk and Previous goes back; both players drive the same
     * playback.
     */
    @Test
    public void controlsFromTheMiniPlayerAndTheNowPlayingSheet() {
        openSongsTab("Morning Walk", "Aurora Lane", "Evening Tide", "Velvet Harbor", "City Pulse", "Kasimir Oduya");
        play("Evening Tide");
        waitPlaying("Evening Tide");

        click(R.id.btnToggle);
        TestSupport.waitFor("paused", () -> !player.player.isPlaying());
        assertEquals(R.drawable.ic_play, icon(R.id.btnToggle));
        // Seeking to 30 while paused sets the player's position to 30 and the time label reads
        // 0:30.
        seek(R.id.now_playing_fragment, 30);
        assertEquals(30, player.player.getPosition());
        text(R.id.now_playing_fragment, "0:30");
        click(R.id.btnNext);
        waitPlaying("Morning Walk");
        // After the full player is closed, the mini player's buttons drive the same queue.
        click(R.id.close);
        click(R.id.btnMiniPrev);
        waitPlaying("Evening Tide");
        click(R.id.btnMiniToggle);
        TestSupport.waitFor("paused", () -> !player.player.isPlaying());
        click(R.id.btnMiniToggle);
        TestSupport.waitFor("playing", () -> player.player.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(R.id.btnMiniToggle));
        click(R.id.btnMiniNext);
        waitPlaying("Morning Walk");

        // The mini player's own seek bar moves the same player, here to 60.
        seek(R.id.mini_now_playing_fragment, 60);
        assertEquals(60, player.player.getPosition());
    }

    @Test
    public void notificationButtonsHeadsetUnplugAndAudioFocus() throws Exception {
        openSongsTab("Morning Walk", "Aurora Lane", "Evening Tide", "Velvet Harbor");
        play("Evening Tide");
        waitPlaying("Evening Tide");
        // The notification shows the song as its title and the artist as its text.
        assertEquals("Evening Tide", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Velvet Harbor", notification().extras.getString(Notification.EXTRA_TEXT));

        // Actions 0, 1 and 2 are used as previous, play or pause, and next; action 1 shows the
        // play title once paused.
        notification().actions[1].actionIntent.send();
        TestSupport.waitFor("paused", () -> !player.player.isPlaying());
        TestSupport.waitFor("the play button", () -> notification().actions[1].title.equals(app.getString(R.string.play)));
        notification().actions[1].actionIntent.send();
        TestSupport.waitFor("playing", () -> player.player.isPlaying());
        notification().actions[2].actionIntent.send();
        waitPlaying("Morning Walk");
        assertEquals("Morning Walk", notification().extras.getString(Notification.EXTRA_TITLE));
        notification().actions[0].actionIntent.send();
        waitPlaying("Evening Tide");

        // Lets the service apply the last change before the media session's state is read.
        serviceDone();
        MediaControllerCompat session = TestSupport.service.mediaSession.getController();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.getPlaybackState().getState());
        // Media buttons are handed the session's state and its actions.
        assertEquals(2367287L, session.getPlaybackState().getActions());

        // A headset plug broadcast with state 0 pauses playback, and notification action 1 resumes
        // it.
        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        TestSupport.waitFor("paused by the unplug", () -> !player.player.isPlaying());
        notification().actions[1].actionIntent.send();
        TestSupport.waitFor("playing", () -> player.player.isPlaying());
        serviceDone();
        // The listener comes from the last focus request, so the loss and gain below reach the
        // same handler the service registered.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        TestSupport.waitFor("paused by the call", () -> !player.player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        TestSupport.waitFor("playing again", () -> player.player.isPlaying());

        // Dismissing the notification removes it and leaves both toggles showing the play icon.
        notification().deleteIntent.send();
        TestSupport.waitFor("the notification gone", () -> notification() == null);
        assertEquals(R.drawable.ic_play, icon(R.id.btnToggle));
        assertEquals(R.drawable.ic_play, icon(R.id.btnMiniToggle));

        // The service gives the focus back when it ends.
        TestSupport.service.onDestroy();
        // The abandoned listener must be the very one that asked for focus.
        assertEquals(focus, shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAbandonedAudioFocusListener());
    }

    /**
     * Queue rows follow the songs tab, newest first. Remove drops a row, Play next puts a song
     * right after the current one, and Add to queue appends even a song already queued, so City
     * Pulse ends up listed twice.
     */
    @Test
    public void queueShowsPlaysAndEditsItsSongs() {
        openSongsTab("Morning Walk", "Aurora Lane", "Evening Tide", "Velvet Harbor", "City Pulse", "Kasimir Oduya");
        play("City Pulse");
        waitPlaying("City Pulse");
        assertEquals(Arrays.asList("City Pulse", "Evening Tide", "Morning Walk"), queueTitles());

        menu(R.id.now_playing_queue_fragment, "Morning Walk", R.string.remove);
        TestSupport.waitFor("the queue without it", () -> queueTitles().equals(Arrays.asList("City Pulse", "Evening Tide")));
        tap(R.id.now_playing_queue_fragment, "Evening Tide");
        waitPlaying("Evening Tide");
        click(R.id.close);
        menu(R.id.viewpager, "Morning Walk", R.string.play_next);
        menu(R.id.viewpager, "City Pulse", R.string.add_to_queue);
        ((View) main.findViewById(R.id.mini_now_playing_fragment).getParent()).performClick();
        // With Evening Tide current, Morning Walk lands right after it and the second City Pulse
        // at the end.
        TestSupport.waitFor("the edited queue", () -> queueTitles()
                .equals(Arrays.asList("City Pulse", "Evening Tide", "Morning Walk", "City Pulse")));
        click(R.id.btnNext);
        waitPlaying("Morning Walk");
    }

    @Test
    public void renamingASongFarDownTheQueueRenamesItsOwnEntry() {
        // More songs than the queue shows: the rows it does not show keep the songs tab's numbers.
        String[] titlesAndArtists = new String[40];
        for (int i = 0; i < 20; i++) {
            // Titles Song A to Song T in install order, each with the same artist; the queue lists
            // Song T first.
            titlesAndArtists[2 * i] = "Song " + (char) ('A' + i);
            titlesAndArtists[2 * i + 1] = "Nilo";
        }
        HostMediaStore.install(titlesAndArtists);
        launch();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        play("Song T");
        waitPlaying("Song T");
        click(R.id.close);
        // Play next puts Song S after Song T, so the queue has 21 entries while the songs tab
        // keeps 20 rows.
        menu(R.id.viewpager, "Song S", R.string.play_next);

        ((RecyclerView) main.findViewById(R.id.viewpager).findViewById(R.id.listView)).scrollToPosition(19);
        // Song A is the songs tab's row 19 but the queue's entry 20; the rename must change entry
        // 20 and leave entry 19, Song B, alone.
        menu(R.id.viewpager, "Song A", R.string.rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_dialog_input)).setText("Last Song");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the rename's posted work before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Song> queue = player.store.queue.getValue();
        assertEquals(21, queue.size());
        assertEquals("Song B", queue.get(19).getName());
        assertEquals("Last Song", queue.get(20).getName());
    }

    // ---- the rules ----

    @Test
    public void sessionMetadataKeepsTheSongBesideItsCover() {
        // The service's metadata builders are called directly; the first buildSongMetadata call
        // sets the song that the cover is then added to.
        launch();
        Song song = song(5, "Evening Tide", Uri.parse("file:///music/evening.mp3"), null, TypeSong.DOWNLOADS);
        String cover = "https://farm1.staticflickr.com/evening.jpg";
        TestSupport.service.buildSongMetadata(song);
        // The cover comes after the song, then the song is published again.
        MediaMetadataCompat withCover = TestSupport.service.buildArtworkMetadata(cover);
        // Adding the cover keeps the song's title.
        assertEquals("Evening Tide", withCover.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        MediaMetadataCompat withSong = TestSupport.service.buildSongMetadata(song);
        // Building the same song again keeps the cover's URI beside it.
        assertEquals(cover, withSong.getString(MediaMetadataCompat.METADATA_KEY_ART_URI));
        assertEquals("Evening Tide", withSong.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        // The next song has no cover of its own yet.
        MediaMetadataCompat next = TestSupport.service.buildSongMetadata(song(6, "Quiet Ledger", Uri.parse("file:///music/ledger.mp3"), null, TypeSong.DOWNLOADS));
        // A different song starts with neither a cover URI nor a cover bitmap.
        assertNull(next.getString(MediaMetadataCompat.METADATA_KEY_ART_URI));
        assertNull(next.getBitmap(MediaMetadataCompat.METADATA_KEY_ART));
    }

    /**
     * The first focus request is refused, so the started song ends up paused; the next toggle has
     * to make a new request rather than rely on the refused one.
     */
    @Test
    public void audioFocusRefusedDuringACallIsAskedForAgainOnPlay() throws Exception {
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED); // a call holds the focus
        openSongsTab("Morning Walk", "Aurora Lane", "Evening Tide", "Velvet Harbor");
        play("Evening Tide");
        TestSupport.waitFor("paused for the call", () -> player.store.playbackState.getValue() == 2);
        serviceDone();
        assertFalse(player.player.isPlaying());
        ShadowAudioManager.AudioFocusRequest refused = audio.getLastAudioFocusRequest();
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED); // the call is over

        click(R.id.btnMiniToggle);
        waitPlaying("Evening Tide");
        serviceDone();
        // A different request object shows that focus was asked for again after the toggle.
        assertNotSame(refused, audio.getLastAudioFocusRequest());
    }

    @Test
    public void shuffledQueueStartsWithTheCurrentSongAndNextFollowsIt() {
        openSongsTab(FIVE_SONGS);
        play("Evening Tide");
        waitPlaying("Evening Tide");
        assertEquals(R.drawable.ic_shuffle_off, icon(R.id.action_shuffle));

        toggleShuffle();
        assertEquals(R.drawable.ic_shuffle_on, icon(R.id.action_shuffle));
        // The wait also needs every row laid out, since queueTitles gives null for a position with
        // no view.
        TestSupport.waitFor("the shuffled queue", () -> !queueTitles().equals(IN_ORDER) && !queueTitles().contains(null));
        List<String> shuffled = queueTitles();
        // The current song leads the shuffled queue, and the shuffled queue holds exactly the same
        // songs.
        assertEquals("Evening Tide", shuffled.get(0));
        assertEquals(new HashSet<>(IN_ORDER), new HashSet<>(shuffled));
        click(R.id.btnNext);
        // Next and Previous walk the shuffled order, not the songs tab order.
        waitPlaying(shuffled.get(1));
        click(R.id.btnNext);
        waitPlaying(shuffled.get(2));
        click(R.id.btnPrev);
        waitPlaying(shuffled.get(1));

        toggleShuffle();
        assertEquals(R.drawable.ic_shuffle_off, icon(R.id.action_shuffle));
        TestSupport.waitFor("the queue in order", () -> queueTitles().equals(IN_ORDER));
        click(R.id.btnNext);
        // With shuffle off, Next goes on from the current song's place in IN_ORDER and wraps at
        // the end; if shuffled.get(1) is Amber Road at index 4, (4 + 1) % 5 = 0 gives City Pulse.
        waitPlaying(IN_ORDER.get((IN_ORDER.indexOf(shuffled.get(1)) + 1) % IN_ORDER.size()));
    }

    @Test
    public void endOfSongFollowsTheRepeatMode() {
        openSongsTab(FIVE_SONGS);
        play("Evening Tide");
        waitPlaying("Evening Tide");
        // Repeat all is the starting mode.
        assertEquals(R.drawable.ic_repeat_all, icon(R.id.action_repeat));

        // Under repeat all, Evening Tide ending moves to Morning Walk, and Amber Road, last in the
        // queue, wraps to City Pulse.
        endOfSong();
        waitPlaying("Morning Walk");
        tap(R.id.now_playing_queue_fragment, "Amber Road");
        waitPlaying("Amber Road");
        endOfSong();
        waitPlaying("City Pulse");

        // Under repeat one, City Pulse plays again from its start, checked as a position under 5.
        menu(R.id.action_repeat, R.string.repeat_one);
        assertEquals(R.drawable.ic_repeat_one, icon(R.id.action_repeat));
        endOfSong();
        TestSupport.waitFor("the song again", () -> player.player.isPlaying() && player.player.getPosition() < 5);
        assertEquals("City Pulse", player.store.currentSong.getValue().getName());

        menu(R.id.action_repeat, R.string.repeat_none);
        assertEquals(R.drawable.ic_repeat_none, icon(R.id.action_repeat));
        // Under repeat none, the ended song stays current and paused.
        endOfSong();
        TestSupport.waitFor("paused", () -> !player.player.isPlaying());
        assertEquals("City Pulse", player.store.currentSong.getValue().getName());
        assertEquals(R.drawable.ic_play, icon(R.id.btnToggle));
    }

    /**
     * Under repeat all, Previous on the first song wraps to the last and Next on the last wraps to
     * the first. Under repeat none, Previous on the first song keeps it, and Next on the last
     * keeps it too, playing from position 0.
     */
    @Test
    public void nextAndPreviousAtTheEndsOfTheQueue() {
        openSongsTab(FIVE_SONGS);
        play("City Pulse");
        waitPlaying("City Pulse");

        click(R.id.btnPrev);
        waitPlaying("Amber Road");
        click(R.id.btnNext);
        waitPlaying("City Pulse");

        menu(R.id.action_repeat, R.string.repeat_none);
        click(R.id.btnPrev);
        waitPlaying("City Pulse");
        tap(R.id.now_playing_queue_fragment, "Amber Road");
        waitPlaying("Amber Road");
        click(R.id.btnNext);
        waitPlaying("Amber Road");
        assertEquals(0, player.player.getPosition());
    }

    @Test
    public void removingAnEarlierSongKeepsTheCurrentSong() {
        openSongsTab(FIVE_SONGS);
        play("Evening Tide");
        waitPlaying("Evening Tide");

        // City Pulse sits ahead of Evening Tide, so removing it leaves IN_ORDER without its first
        // entry while Evening Tide stays current and Next still gives Morning Walk.
        menu(R.id.now_playing_queue_fragment, "City Pulse", R.string.remove);
        TestSupport.waitFor("the queue without it", () -> queueTitles().equals(IN_ORDER.subList(1, 5)));
        assertEquals("Evening Tide", player.store.currentSong.getValue().getName());
        click(R.id.btnNext);
        waitPlaying("Morning Walk");
    }

    /**
     * The search leaves Evening Tide alone in the list, at the top where City Pulse was shown;
     * tapping that row must start Evening Tide.
     */
    @Test
    public void aRowThatShowsAnotherSongAfterASearchPlaysThatSong() {
        openSongsTab(FIVE_SONGS);
        play("City Pulse");
        waitPlaying("City Pulse");
        click(R.id.close);

        ((SearchView) main.findViewById(R.id.search_view)).setQuery("Evening", true);
        // The wait ends once City Pulse is no longer shown anywhere in the pager.
        TestSupport.waitFor("the found song alone", () -> find(main.findViewById(R.id.viewpager), "City Pulse") == null);
        play("Evening Tide");
        waitPlaying("Evening Tide");
    }

    @Test
    public void aSongWhoseDocumentIsGoneLeavesThePlaylistInsteadOfPlaying() {
        Uri saved = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        shadowOf(app.getContentResolver()).registerInputStream(saved, new ByteArrayInputStream("ID3 song".getBytes()));
        HostMediaStore.install(); // a media provider that opens no file: the document is gone
        Playlist trip = new Playlist.Builder().setName("Road Trip").build();
        // insertPlaylist returns the new id, which is set on the playlist so that getPlaylistSongs
        // can read its songs back.
        trip.setId(MusicRepository.insertPlaylist(app, trip, Arrays.asList(
                song(1, "Saved Song", saved, null, TypeSong.DOWNLOADS),
                song(2, "Gone Song", Uri.parse("content://media/external/audio/media/2"), null, TypeSong.DOWNLOADS)), null));
        launch();
        tap("Road Trip");
        play("Saved Song");
        // Saved Song plays first, from the registered document.
        waitPlaying("Saved Song");
        click(R.id.close);

        play("Gone Song");
        // Playing Gone Song removes it from the playlist, leaving one song, and the store then
        // holds state 6.
        TestSupport.waitFor("the gone song dropped", () -> MusicRepository.getPlaylistSongs(app, trip, null).size() == 1);
        assertEquals(6, (int) player.store.playbackState.getValue());
    }

    // ---- helpers ----

    private void launch() {
        // Both storage permissions are granted before the activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = TestSupport.launch();
        player = new PlayerController();
    }

    /**
     * Installs the given title and artist pairs, launches, selects tab 1 and waits until the first
     * title is shown.
     */
    private void openSongsTab(String... titlesAndArtists) {
        HostMediaStore.install(titlesAndArtists);
        launch();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        TestSupport.waitFor("the songs", () -> text(R.id.viewpager, titlesAndArtists[0]) != null);
    }

    private static Song song(long id, String name, Uri location, String webId, TypeSong type) {
        return new Song.Builder().setId(id).setName(name).setLocation(location).setWebId(webId).setType(type).build();
    }

    /** Taps the shuffle button and waits for the two delayed republications of the song it makes. */
    private void toggleShuffle() {
        withLatePosts(() -> click(R.id.action_shuffle));
    }

    /** Taps the song's row and waits for the two delayed republications of the song it makes. */
    private void play(String name) {
        withLatePosts(() -> tap(name));
    }

    /**
     * Runs the action and waits until the song it makes current has been republished twice from the
     * player's own threads, so that no late post overrides the next control.
     */
    private void withLatePosts(Runnable action) {
        // The listener counts only currentSong publications made off the main looper. The wait
        // needs at least two before the listener is removed under the same key.
        AtomicInteger posts = new AtomicInteger();
        player.store.currentSong.addListener("PlaybackTest", song -> {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                posts.incrementAndGet();
            }
        });
        action.run();
        TestSupport.waitFor("the song republished", () -> posts.get() >= 2);
        player.store.currentSong.removeListener("PlaybackTest");
    }

    /** Waits until the player service has applied every state change written so far. */
    private static void serviceDone() throws InterruptedException {
        // The latch is released by a task handed to the same executor, so await returns once the
        // executor has reached that task.
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.getInstance().execute(done::countDown);
        done.await();
    }

    private void endOfSong() {
        // Moves the main looper's clock 181 seconds ahead and runs every post due in that span;
        // the tests use this as the end of the playing song.
        shadowOf(Looper.getMainLooper()).idleFor(181, TimeUnit.SECONDS);
    }

    private void waitPlaying(String name) {
        // All four must hold at once: a current song, its name, store state 3, and the player
        // itself playing.
        TestSupport.waitFor(name + " playing", () -> player.store.currentSong.getValue() != null
                && name.equals(player.store.currentSong.getValue().getName())
                && player.store.playbackState.getValue() == 3 && player.player.isPlaying());
    }

    /** A shown text view under the view with that id whose text starts with the given text. */
    private TextView text(int within, String start) {
        // Waits for a match, then searches again and returns the first one found.
        TestSupport.waitFor(start + " on screen", () -> find(main.findViewById(within), start) != null);
        return find(main.findViewById(within), start);
    }

    /**
     * Searches depth first; a view counts only when it is a shown TextView whose text starts with
     * the prefix, so hidden rows are skipped. Returns null when nothing matches.
     */
    private static TextView find(View view, String start) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(start)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), start);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Idling the main looper after the click runs what the click posted before the next step reads
     * the screen.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rows are looked for in the view pager unless another container is given.
     */
    private void tap(String start) {
        tap(R.id.viewpager, start);
    }

    /** Taps the row showing that text. */
    private void tap(int within, String start) {
        ((View) text(within, start).getParent()).performClick();
    }

    /** Opens the row's menu and picks the item with that title. */
    private void menu(int within, String row, int item) {
        ((View) text(within, row).getParent()).findViewById(R.id.song_menu).performClick();
        // The song_menu button in the matched text's parent row opens the popup that pick reads.
        pick(app.getString(item));
    }

    private void menu(int button, int item) {
        // The button itself opens the popup, such as the repeat mode menu.
        click(button);
        pick(app.getString(item));
    }

    private void pick(String title) {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View content = popup.getContentView();
        // The popup's content is either the list itself or a group holding the list as its first
        // child.
        ListView list = (ListView) (content instanceof ListView ? content : ((ViewGroup) content).getChildAt(0));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item with that title is clicked; with no match nothing is clicked.
            if (list.getAdapter().getItem(i).toString().equals(title)) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void seek(int within, int seconds) {
        // Uses the first focusable SeekBar under the container.
        SeekBar bar = (SeekBar) ((ViewGroup) main.findViewById(within)).getFocusables(View.FOCUS_FORWARD).stream()
                .filter(view -> view instanceof SeekBar).findFirst().get();
        // Calls the bar's listener as a user drag would, with progress and then stop tracking; the
        // tests read progress as seconds, 30 giving position 30.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, seconds, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** The titles the queue list shows, in order. */
    private List<String> queueTitles() {
        RecyclerView list = main.findViewById(R.id.now_playing_queue_fragment).findViewById(R.id.listView);
        List<String> titles = new ArrayList<>();
        // A position with no laid-out view adds null, and each row's title is the first line of
        // its title text.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            titles.add(row == null ? null : ((BaseSongItemBinding) DataBindingUtil.getBinding(row)).titleText.getText()
                    .toString().split("\n")[0]);
        }
        return titles;
    }

    private int icon(int id) {
        // The resource id the icon's drawable was created from, so it can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Notification notification() {
        // The notification posted under id 404, or null once it is gone.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(404);
    }
}
