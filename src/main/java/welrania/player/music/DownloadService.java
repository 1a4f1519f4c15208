/*
 * Background service that downloads songs into the chosen music folder and shows their progress in
 * one foreground notification. Songs arrive through onStartCommand into queue. A watcher thread
 * started in onCreate polls that queue every second and hands songs to io-scheduler tasks,
 * reserving at most four slots through activeDownloads. Each task first resolves a YouTube stream
 * if the song needs one, then streams the bytes to a file or to a storage-access document, and
 * finally registers the result with the media scanner and MediaStore. downloadingSongs holds the
 * songs in flight and feeds the notification, and every notification update is posted to the main
 * thread under id 505.
 */
package welrania.player.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.provider.DocumentFile;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import welrania.player.music.event.MusicRepository;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;
import welrania.player.music.fetch.YoutubeLinkResolver;
import welrania.player.music.fetch.YoutubeStreamLoader;
import welrania.player.music.model.Song;
import welrania.player.music.model.TypeSong;
import welrania.player.music.util.Logger;
import welrania.player.music.util.MusicUtils;

public class DownloadService extends Service {
    Context context;
    PreferenceStore settings;
    ViewState viewState;
    private NotificationManager notificationManager;
    private PendingIntent closeIntent;
    /**
     * Set only by onDestroy; the watcher thread checks it on each loop and ends within about a
     * second of it being set.
     */
    volatile boolean stopped = false;
    /**
     * Counts reserved download slots, not only running transfers. The watcher increments it before
     * scheduling a song, and endDownload decrements it when a download finishes, fails or is
     * abandoned.
     */
    private final AtomicInteger activeDownloads = new AtomicInteger();
    /**
     * Songs waiting for a slot. Copy-on-write lists let the watcher iterate a snapshot while
     * onStartCommand adds songs on the main thread and the notification code reads the sizes.
     */
    private CopyOnWriteArrayList<Song> queue = new CopyOnWriteArrayList<>();
    /**
     * Songs between startDownload and endDownload; buildNotification reads this list to show the
     * other active downloads.
     */
    private CopyOnWriteArrayList<Song> downloadingSongs = new CopyOnWriteArrayList<>();
    private int notificationColor;

    @RequiresApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Create the NotificationChannel once; only available on API 26+
        NotificationChannel channel = notificationManager.getNotificationChannel("welrania.player.music.MUSIC_CHANNEL_ID");
        if (channel == null) {
            channel = new NotificationChannel("welrania.player.music.MUSIC_CHANNEL_ID", getString(R.string.music_service_music), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(getString(R.string.music_service_description));
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.getAppComponent().inject(this);
        notificationColor = MusicUtils.getThemeColor(this, android.support.v7.preference.R.attr.colorPrimary, Color.DKGRAY);
        // This broadcast becomes the notification's delete intent, and FLAG_ONE_SHOT lets it fire
        // only once.
        closeIntent = PendingIntent.getBroadcast(getApplicationContext(), 102, new Intent("welrania.player.music.download.service.action.close")
                .setPackage(this.getPackageName()), PendingIntent.FLAG_ONE_SHOT);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        DownloadQueueThread queueThread = new DownloadQueueThread();
        queueThread.setName("download_process");
        queueThread.start();
    }


    class DownloadQueueThread extends Thread {

        private void startDownloadOf(Song song) {
            startDownload(song);
        }

        @Override
        public void run() {
            Logger.logDebug(this, "QueueWatcher start");
            while (!stopped) {
                if (!queue.isEmpty()) {
                    // Trace: three slots are taken and songs A and B are queued. A raises the
                    // count to 4, so it is scheduled and removed. B raises it to 5, which is over
                    // the cap, so the count drops back to 4 and B waits for a later pass.
                    if (activeDownloads.get() <= 4) {
                        for (Song song : queue) {
                            if (activeDownloads.incrementAndGet() <= 4) {
                                Schedulers.io().scheduleDirect(() -> startDownloadOf(song));
                                // Removing during the loop is allowed because the copy-on-write
                                // iterator walks the snapshot taken when the loop began.
                                queue.remove(song);
                                if (queue.isEmpty()) {
                                    break;
                                }
                            } else {
                                activeDownloads.decrementAndGet();
                            }
                        }
                    }
                }

                try {
                    // A newly queued song waits up to one second before the watcher considers it.
                    sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt does not end the loop; only the stopped flag does.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without an action extra, leaves the queue untouched.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getStringExtra("welrania.player.music.download.service.action.type");
        if (action == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        switch (action) {
            case "welrania.player.music.download.service.set.queue":
                // Songs are only appended here and the watcher picks them up on its next pass, so
                // this returns at once.
                List<Song> songs = intent.getParcelableArrayListExtra("welrania.player.music.download.service.set.queue.val");
                Logger.logDebug(this, "ACTION_SET_QUEUE");
                if (songs != null && !songs.isEmpty()) {
                    Logger.logDebug(this, "ACTION_SET_QUEUE_VAL");
                    queue.addAll(songs);
                }
                break;
            case "welrania.player.music.download.service.set.song":
                Logger.logDebug(this, "ACTION_SET_SONG");
                // getExtras cannot be null here because the action was read from it; a missing
                // song extra yields null and is ignored.
                Song song = (Song) intent.getExtras().get("welrania.player.music.download.service.set.song.val");
                if (song != null) {
                    Logger.logDebug(this, "ACTION_SET_SONG_VAL");
                    queue.add(song);
                }
                break;
            case "welrania.player.music.download.service.action.close":
                Logger.logDebug(this, "ACTION_CLOSE");
                // Removes the foreground notification; queued and running downloads carry on.
                stopForeground(true);
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Called on the main thread through updateProgress and addToDownloads. Example: progress 42,
     * author Foo and name Bar give the big title "42% - Foo Bar"; with an empty author it becomes
     * "42% - Bar".
     */
    public Notification buildNotification(Song song, int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, the channel must exist before a notification that targets it
            // can show. The helper looks the channel up first, so later calls create nothing.
            createNotificationChannel();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "welrania.player.music.MUSIC_CHANNEL_ID");
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        StringBuilder inboxTitleBuilder = new StringBuilder();
        inboxTitleBuilder.append(progress);
        inboxTitleBuilder.append("% - ");
        if (!song.getAuthor().isEmpty()) {
            inboxTitleBuilder.append(song.getAuthor());
            inboxTitleBuilder.append(" ");
        }
        inboxStyle.setBigContentTitle(inboxTitleBuilder.append(song.getName()));
        // Other songs being downloaded
        // The iterator reads a snapshot, so downloads that end meanwhile do not shift the entries.
        int i = 0;
        // The counter rises for every entry, including the song itself, and the break fires after
        // the sixth entry. At most six entries are read even when the list is longer.
        for (Song currSong : downloadingSongs) {
            if (!currSong.equals(song)) {
                if (!currSong.getAuthor().isEmpty()) {
                    inboxStyle.addLine(getString(R.string.formatAuthorAndTitle, currSong.getAuthor(), currSong.getName()));
                } else {
                    inboxStyle.addLine(currSong.getName());
                }
                Logger.logDebug(this, "add song " + song.getName());
            }
            if (i++ > 4) {
                break;
            }
        }

        // If more than 4 songs are queued, show how many more there are.
        int total = 4;

        // Counts waiting songs beyond four; for example, 7 in the queue gives a summary of 3 more.
        // Songs already downloading are not counted.
        int remaining = queue.size() - total;
        if (remaining > 0) {
            inboxStyle.setSummaryText(getString(R.string.notification_additional_song_count, remaining));
        }

        notificationBuilder
                .setStyle(inboxStyle)
                // Sent when the user dismisses the notification
                .setDeleteIntent(closeIntent)
                // Set the color of notifications on Android 5.0+ devices
                .setColor(notificationColor)
                // Set the small icon
                .setSmallIcon(R.drawable.ic_play_arrow_accent_24dp)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                // Alert only the first time, not on every progress update
                .setOnlyAlertOnce(true)
                .setShowWhen(true)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher_circle));

        // Subtext shows the queue size
        if (queue.size() > 1) {
            notificationBuilder.setSubText(getString(R.string.service_queue_internal_songs_count, queue.size()));
        } else {
            notificationBuilder.setSubText(getString(R.string.vk_downloads_title));
        }

        // The author and name are joined with " - " only when an author exists, so an empty author
        // never leaves a dangling separator.
        if (song.getAuthor().isEmpty()) {
            notificationBuilder
                    .setContentText(song.getName());
        } else {
            notificationBuilder
                    .setContentText(song.getAuthor() + " - " + song.getName());
        }

        // At 100 the notification stops being ongoing, and the service leaves the foreground once
        // no other song downloads. stopForeground(false) keeps the notification visible.
        if (progress == 100) {
            notificationBuilder.setContentTitle(getString(R.string.download_complete))
                    .setOngoing(false);
            if (downloadingSongs.isEmpty()) {
                stopForeground(false);
            }
        } else {
            notificationBuilder.setContentTitle(getString(R.string.download_progress, progress))
                    .setOngoing(true);
        }
        return notificationBuilder.build();
    }

    /**
     * Runs synchronously on the calling thread. It opens the song's current location over HTTP,
     * picks a destination from the stored music directory and copies the bytes while posting
     * progress. It frees its slot through endDownload when it finishes, gives up or fails; on the
     * retry path the nested call does that instead.
     */
    public void download(Song song) {
        int count;
        HttpURLConnection con = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            // Posting 0 first shows the song in the notification before the connection is made,
            // which can take up to the 30-second connect timeout.
            updateProgress(song, 0);
            Logger.logDebug(this, "downloadSong " + song.getName());
            URL url = new URL(song.getLocation().toString());
            con = (HttpURLConnection) url.openConnection();
            con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)");
            con.setInstanceFollowRedirects(true);
            con.setConnectTimeout(30000);
            con.connect();

            // getContentLength returns -1 when the server sends no length, and the guess of
            // 10,000,000 bytes then drives the percentage. Example: with a true length of
            // 5,000,000, progress reaches 50 after 2,500,000 bytes.
            float fileLength = con.getContentLength();
            if (fileLength <= 0) {
                fileLength = 10000000;
            }
            Logger.logDebug(this, "fileLength " + fileLength);
            // download the file
            input = new BufferedInputStream(con.getInputStream());
            float total = 0;
            String file = "";
            Logger.logDebug(this, "url " + url);
            // Output stream
            String ext;
            // Streams from googlevideo.com are saved as .m4a with type audio/mp4; everything else
            // is saved as .mp3 with type audio/mpeg.
            if (url.toString().contains("googlevideo.com")) {
                ext = ".m4a";
            } else {
                ext = ".mp3";
            }
            // Uri.encode escapes spaces and slashes, so "A/B" becomes "A%2FB" and stays a single
            // file name.
            String songNamePath = Uri.encode(song.getName());
            Logger.logDebug(this, "songNamePath " + songNamePath);
            if (settings.getMusicDirectory().startsWith("content://") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String mimeType = "audio/mpeg";
                if (url.toString().contains("googlevideo.com")) {
                    mimeType = "audio/mp4";
                }
                DocumentFile directory = DocumentFile.fromTreeUri(context, Uri.parse(settings.getMusicDirectory()));
                DocumentFile destFile = directory.createFile(mimeType, songNamePath + ext);
                if (destFile == null) {
                    // If the file cannot be created, the saved directory is cleared and this
                    // download is abandoned with an error, giving back its slot.
                    settings.setMusicDirectory("");
                    input.close();
                    AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(this::showDownloadError);
                    endDownload(song);
                    return;
                }
                try {
                    output = context.getContentResolver().openOutputStream(destFile.getUri());
                    // From here on, the song's location is the document URI. The error path
                    // deletes this URI, and updateMediaStore stores it as DATA.
                    song.setLocation(destFile.getUri());
                    Uri treeUri = Uri.parse(settings.getMusicDirectory());

                    // Builds a filesystem path for the media scanner from the tree URI's last
                    // segment. "ABCD-1234:Music/" becomes "ABCD-1234/Music", which gives
                    // "/storage/ABCD-1234/Music/My%20Song.mp3".
                    String uriPath = Uri.decode(treeUri.getLastPathSegment()).replaceFirst(":", "/");
                    if (uriPath.endsWith("/")) {
                        uriPath = uriPath.substring(0, uriPath.length() - 1);
                    }
                    file = "/storage/" + uriPath + "/" + songNamePath + ext;
                    Logger.logDebug(this, "sd path:" + file);
                } catch (IOException e) {
                    // If the stream cannot be opened, output stays null and the check below
                    // abandons the download.
                    e.printStackTrace();
                }
            } else {
                File requiredFile = new File(settings.getMusicDirectory() + File.separator + songNamePath + ext);
                Logger.logDebug(this, "uri " + requiredFile.getAbsolutePath());
                // createNewFile returns false when the file already exists. output then stays null
                // and the download gives back its slot and returns below.
                if (requiredFile.createNewFile()) {
                    output = new FileOutputStream(requiredFile);
                    file = requiredFile.getAbsolutePath();
                    song.setLocation(Uri.parse(requiredFile.getAbsolutePath()));
                }
                Logger.logVerbose(this, "file " + file);
            }

            // Shared exit for an existing file or an unopened document: the input is closed and
            // the slot freed without writing anything.
            if (output == null) {
                input.close();
                endDownload(song);
                return;
            }
            byte data[] = new byte[1024];

            int prev = 0;
            while ((count = input.read(data)) != -1) {

                total += count;
                // publishing the progress....
                int progress = (int) (total / fileLength * 100);
                output.write(data, 0, count);
                // A notification is posted only when the whole percent rises, so there is about
                // one update per percent rather than one per 1024-byte read.
                if(progress > prev) {
                    updateProgress(song, progress);
                    Logger.logDebug(this, "progress " + progress);
                    prev = progress;
                }
            }
            // The scan runs asynchronously; its callback later writes MediaStore and updates the
            // repository.
            scanFile(file, song);
            output.flush();
            // closing streams
            output.close();
            input.close();
            endDownload(song);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(this, "Exception " + e.getMessage());
            // The streams and the connection a failure left open are released before any retry,
            // and the part written is deleted: a later download would take it for the whole song.
            try {
                if (output != null) {
                    output.close();
                    // The location was switched to the local target before writing began, so this
                    // delete removes the partial file. A content scheme is deleted through
                    // DocumentFile, and anything else is treated as a file path.
                    if ("content".equals(song.getLocation().getScheme())) {
                        DocumentFile.fromSingleUri(this, song.getLocation()).delete();
                    } else {
                        new File(song.getLocation().toString()).delete();
                    }
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {
            }
            if (con != null) {
                con.disconnect();
            }
            // googlevideo links can stop working. With a web id, a fresh link is resolved and the
            // download is retried synchronously; the retry runs the error handling below itself.
            if (song.getLocation().toString().toLowerCase().contains("googlevideo.com") && !song.getWebId().isEmpty()) {
                // try reload link
                song.setLocation(Uri.parse(new YoutubeLinkResolver().resolveLink(song.getWebId())));
                // The recursive call posts progress 0 again and opens a new connection. The slot
                // the watcher reserved carries over, because this call did not run endDownload.
                download(song);
                return;
            }
            AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(this::showDownloadError);
            endDownload(song);
            // Leaves the foreground and removes the notification only when nothing is waiting or
            // running.
            if (queue.isEmpty() && downloadingSongs.isEmpty()) {
                stopForeground(true);
            }
        }
    }

    /**
     * Order matters here. The song leaves downloadingSongs before the 100 update is posted, so
     * that notification, built later on the main thread, does not list it and can call
     * stopForeground if it was the last one.
     */
    private void endDownload(Song song) {
        downloadingSongs.remove(song);
        updateProgress(song, 100);
        activeDownloads.decrementAndGet();
    }

    /**
     * The callback runs after the scanner processes the file; path is what the scanner saw, and
     * uri is its MediaStore row or null.
     */
    private void scanFile(String file, Song song) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file}, null,
                (path, uri) -> updateMediaStore(song, file, path, uri));
    }

    /**
     * Reached from the stream loader's listener, so download runs on whichever thread the loader
     * calls back on.
     */
    private void downloadResolvedUrl(Song song, String newUrl) {
        Logger.logDebug(this, "YOUTUBE_SEARCH url " + newUrl);
        song.setLocation(Uri.parse(newUrl));
        download(song);
    }

    /**
     * Writes the song's title, artist and location into MediaStore, then passes the resulting row
     * id to MusicRepository.
     */
    private void updateMediaStore(Song song, String oldPath, String path, Uri uri) {
        Logger.logVerbose(this, "getLocation " + song.getLocation());
        Logger.logVerbose(this, "uri " + uri);
        try {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.AudioColumns.TITLE, song.getName());
            values.put(MediaStore.Audio.AudioColumns.ARTIST, song.getAuthor());
            values.put(MediaStore.Audio.AudioColumns.DATA, song.getLocation().toString());
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
            if (uri != null && !uri.getPath().isEmpty()) {
                String[] params = new String[]{uri.getLastPathSegment()};
                // For a plain file, the location equals the scanned path, so the scanner's row is
                // updated in place. For a document, the location is a content URI, so the
                // scanner's row is deleted and a new row with that URI as DATA is inserted.
                if (song.getLocation().toString().equals(oldPath)) {
                    resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, BaseColumns._ID + " =? ", params);
                    Logger.logDebug(this, "equals Uri - " + uri.getPath());
                } else {
                    resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, BaseColumns._ID + " =? ", params);
                    uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                    Logger.logDebug(this, "not equals Uri - " + uri.getPath());
                }
            } else {
                uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            }
            // The row id is the last segment of the MediaStore URI; for example, a URI ending in
            // /42 gives 42.
            MusicRepository.updateSongPath(context, song, uri.getLastPathSegment());
            updateProgress(song, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDownloadError() {
        Toast.makeText(context, context.getString(R.string.download_error), Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on an io-scheduler thread. The song is marked as in flight and the service moved to the
     * foreground before the transfer begins. YouTube search and playlist songs first need a stream
     * URL, which arrives through the loader's listener.
     */
    private void startDownload(final Song song) {
        if (song == null) {
            return;
        }
        downloadingSongs.add(song);
        addToDownloads(song);
        Logger.logDebug(this, "startDownload");
        if (song.getType() == TypeSong.YOUTUBE_SEARCH || song.getType() == TypeSong.YOUTUBE_PLAYLIST) {
            Logger.logDebug(this, "YOUTUBE_SEARCH ");
            YoutubeStreamLoader streamLoader = new YoutubeStreamLoader(context);
            streamLoader.setListener((newUrl) -> downloadResolvedUrl(song, newUrl));
            streamLoader.extract(song.getWebId(), true, true);
        } else {
            download(song);
        }
    }

    /**
     * Notification work is posted through AndroidSchedulers.mainThread() rather than run on the download thread.
     */
    private synchronized void updateProgress(Song song, int progress) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> notifyProgress(song, progress));
    }

    private synchronized void addToDownloads(Song song) {
        // Posted to the main thread like updateProgress, so the foreground start and the progress
        // updates that follow reach the notification in the order they were posted.
        AndroidSchedulers.mainThread().scheduleDirect(() -> startForegroundFor(song));
    }

    private void notifyProgress(Song song, int progress) {
        // Id 505 is shared with startForeground, so each update replaces the one foreground
        // notification instead of adding another.
        NotificationManagerCompat.from(context).notify(505, buildNotification(song, progress));
    }

    private void startForegroundFor(Song song) {
        startForeground(505, buildNotification(song, 0));
    }
}
