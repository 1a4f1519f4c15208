/*
 * Keeps a media-style playback notification in step with ViewState and turns its buttons back into
 * ViewState writes. register() attaches listeners for the current song, artwork path and playback
 * state, plus a receiver for five in-app actions. Each listener rebuilds the notification under id
 * 404. The playback state decides foreground status: playing starts foreground, paused leaves
 * foreground but keeps the notification, and stopped or none calls unregister(), which removes the
 * notification, the receiver and the listeners. Nothing is built until setService has supplied a
 * service and a song has arrived.
 */
package welrania.player.music.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.preference.R;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.event.ViewState;
import welrania.player.music.model.Song;
import welrania.player.music.util.MusicUtils;

import static welrania.player.music.util.Logger.logDebug;

/**
 * Posts the playback notification and receives its button broadcasts. Each button becomes a state
 * code written to store.playbackState. Store listeners and the receiver are attached only between
 * register() and unregister().
 */
public class PlayerNotification extends BroadcastReceiver {
    /**
     * Theme primary color, with dark gray as the fallback, read once in the constructor.
     */
    private final int accentColor;
    private final NotificationManager notificationManager;
    @Inject
    ViewState store;
    @Inject
    Context context;
    @Inject
    ArtworkCache artworkLoader;
    /**
     * Latest song from the store; buildNotification returns null while it is null.
     */
    Song currentSong;
    /**
     * Set through setService; while it is null, the setters only record values and nothing is
     * posted.
     */
    private PlayerService service;
    /**
     * Guards register and unregister so each attaches or detaches only once per cycle.
     */
    private volatile boolean registered = false;
    private IntentFilter intentFilter;
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private String artworkPath;
    /**
     * Last state code from the store; it picks the middle button and the foreground mode.
     */
    int playbackState;
    public final PendingIntent pausePendingIntent;
    public final PendingIntent playPendingIntent;
    public final PendingIntent prevPendingIntent;
    public final PendingIntent nextPendingIntent;
    public final PendingIntent stopPendingIntent;

    public PlayerNotification() {
        App.getAppComponent().inject(this);
        intentFilter = new IntentFilter();
        intentFilter.addAction("welrania.player.music.next");
        intentFilter.addAction("welrania.player.music.pause");
        intentFilter.addAction("welrania.player.music.play");
        intentFilter.addAction("welrania.player.music.prev");
        intentFilter.addAction("welrania.player.music.stop");
        accentColor = MusicUtils.getThemeColor(context, R.attr.colorPrimary, Color.DKGRAY);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String packageName = context.getPackageName();
        // All five intents share request code 101 but carry different actions, so Android keeps
        // them as separate PendingIntents; FLAG_CANCEL_CURRENT replaces any earlier one with the
        // same action, and setPackage limits delivery to this app.
        pausePendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 101, new Intent("welrania.player.music.pause").setPackage(packageName), PendingIntent.FLAG_CANCEL_CURRENT);
        playPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 101, new Intent("welrania.player.music.play").setPackage(packageName), PendingIntent.FLAG_CANCEL_CURRENT);
        prevPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 101, new Intent("welrania.player.music.prev").setPackage(packageName), PendingIntent.FLAG_CANCEL_CURRENT);
        nextPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 101, new Intent("welrania.player.music.next").setPackage(packageName), PendingIntent.FLAG_CANCEL_CURRENT);
        stopPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 101, new Intent("welrania.player.music.stop").setPackage(packageName), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Buttons are added in the order previous, play/pause, next. The compact view in
     * buildNotification shows all three.
     */
    private void addActions(NotificationCompat.Builder builder) {
        builder.addAction(2131230901, service.getString(2131689628), prevPendingIntent);
        // The middle button sends pause while playing and play in every other state, including
        // buffering.
        if (playbackState == PlaybackStateCompat.STATE_PLAYING)
            builder.addAction(new NotificationCompat.Action(2131230899, service.getString(2131689626), pausePendingIntent));
        else
            builder.addAction(new NotificationCompat.Action(2131230900, service.getString(2131689627), playPendingIntent));
        builder.addAction(2131230898, service.getString(2131689625), nextPendingIntent);
        // While playing, the notification can't be swiped away and shows a chronometer started at
        // now minus the stored position; a position of 90000, counted in milliseconds, makes it
        // read 1:30.
        if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
            builder.setOngoing(true).setUsesChronometer(true).setShowWhen(true).setWhen(System.currentTimeMillis() - store.position.getValue());
        } else {
            builder.setOngoing(false).setShowWhen(false).setUsesChronometer(false);
        }
    }

    /**
     * Stopped or none tears everything down, including this listener, so later state changes are
     * missed until register() runs again; any other state reposts the notification.
     */
    private void setPlaybackState(Integer state) {
        playbackState = state;
        if (service == null) {
            return;
        }
        if (state == PlaybackStateCompat.STATE_STOPPED || state == PlaybackStateCompat.STATE_NONE)
            unregister();
        else
            showNotification();
    }

    /**
     * Only reposts under id 404, leaving foreground status as it is; setCurrentSong below does the
     * same.
     */
    private void setArtworkPath(String path) {
        artworkPath = path;
        if (service == null) {
            return;
        }
        Notification notification = buildNotification();
        if (null != notification) {
            notificationManager.notify(404, notification);
        }
    }

    private void setCurrentSong(Song song) {
        currentSong = song;
        if (service == null) {
            return;
        }
        Notification notification = buildNotification();
        if (null != notification) {
            notificationManager.notify(404, notification);
        }
    }

    /**
     * Registers first, which does nothing if already registered.
     */
    private void showNotification() {
        Notification notification = buildNotification();
        if (null != notification) {
            register();
            // Paused keeps the notification visible while the service leaves the foreground;
            // playing calls startForeground with the same id 404, replacing the posted
            // notification; other states, such as buffering, only update it.
            if (playbackState == PlaybackStateCompat.STATE_PAUSED) {
                notificationManager.notify(404, notification);
                service.stopForeground(false);
            } else if (playbackState == PlaybackStateCompat.STATE_PLAYING) {
                service.startForeground(404, notification);
            } else {
                notificationManager.notify(404, notification);
            }
        }
    }

    /**
     * Creates the channel only if it is absent; IMPORTANCE_LOW posts without sound.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        if (notificationManager.getNotificationChannel("welrania.player.music.MUSIC_CHANNEL_ID") == null) {
            NotificationChannel notificationChannel = new NotificationChannel("welrania.player.music.MUSIC_CHANNEL_ID", context.getString(2131689690), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(context.getString(2131689691));
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Returns null until both a song and a service are set; every caller skips posting on null.
     */
    public Notification buildNotification() {
        Song song = currentSong;
        if (null == song || null == service) {
            return null;
        }

        // Cached thumbnail for the artwork path, falling back to a bundled image when the path is
        // empty or no thumbnail comes back.
        Bitmap art = null;
        if (null != artworkPath && !artworkPath.isEmpty())
            art = artworkLoader.getThumbnail(artworkPath);
        if (null == art) {
            art = BitmapFactory.decodeResource(context.getResources(), 2131623941);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "welrania.player.music.MUSIC_CHANNEL_ID");
        addActions(builder);
        // Compact view indices 0, 1 and 2 are the three buttons from addActions; the cancel button
        // and swiping the notification away both send the stop intent, and setOnlyAlertOnce keeps
        // repeated updates silent.
        builder
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle().setShowActionsInCompactView(0, 1, 2)
                        .setShowCancelButton(true).setCancelButtonIntent(stopPendingIntent))
                .setDeleteIntent(stopPendingIntent)
                .setColor(accentColor)
                .setSmallIcon(2131623943)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setContentTitle(song.getName())
                .setContentText(song.getAuthor())
                .setSubText(MusicUtils.formatDuration(song.getDuration()))
                .setLargeIcon(art);

        return builder.build();
    }

    public void setService(PlayerService service) {
        this.service = service;
    }

    /**
     * Listeners are keyed by the class's simple name; the receiver is registered only if a service
     * is set, yet registered becomes true either way.
     */
    public void register() {
        if (!registered) {
            store.currentSong.addListener(this.getClass().getSimpleName(), this::setCurrentSong);
            store.artworkUrl.addListener(this.getClass().getSimpleName(), this::setArtworkPath);
            store.playbackState.addListener(this.getClass().getSimpleName(), this::setPlaybackState);
            if (service != null)
                service.registerReceiver(this, intentFilter);
            registered = true;
        }
    }

    /**
     * Does nothing unless registered and a service is set; unregisterReceiver throws if the
     * receiver isn't registered, so that exception is caught and printed.
     */
    public void unregister() {
        if (registered && service != null) {
            registered = false;
            notificationManager.cancel(404);
            service.stopForeground(true);
            try {
                service.unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clears the composite disposable, then drops the three store listeners by the same
            // key that register() used.
            disposables.clear();
            store.currentSong.removeListener(this.getClass().getSimpleName());
            store.artworkUrl.removeListener(this.getClass().getSimpleName());
            store.playbackState.removeListener(this.getClass().getSimpleName());
        }
    }

    /**
     * Each action maps to one state code; a null action is ignored and an unknown one is only
     * logged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        logDebug(this, "onReceive " + intent.getAction());
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case "welrania.player.music.pause":
                    logDebug(this, "ACTION_PAUSE ");
                    store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                    break;
                case "welrania.player.music.play":
                    store.playbackState.setValue(PlaybackStateCompat.STATE_PLAYING);
                    break;
                case "welrania.player.music.next":
                    store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
                    break;
                case "welrania.player.music.prev":
                    store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS);
                    break;
                case "welrania.player.music.stop":
                    logDebug(this, "ACTION_STOP ");
                    store.playbackState.setValue(PlaybackStateCompat.STATE_STOPPED);
                    break;
                default:
                    logDebug(this, "Unknown intent ignored. Action=" + action);
            }
        }
    }
}
