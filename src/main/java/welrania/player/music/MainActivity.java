/*
 * Main screen activity. Before its view is created, it injects dependencies, applies the theme and
 * counts launches to decide whether to show a rating dialog. On each start it runs a timed check
 * through adManager, with an interval that depends on whether the app is rated or the check was
 * deferred. It also turns the folder picker's result into the stored music directory and saves
 * whether playback was running.
 */
package welrania.player.music;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.File;

import welrania.player.music.dialog.RatingDialog;
import welrania.player.music.event.ThemeHelper;
import welrania.player.music.util.Logger;

public class MainActivity extends BaseActivity {
    ThemeHelper themeHelper;
    AdManager adManager;

    private void showRateDialogIfNeeded() {
        // A deferred check skips counting this launch; checkPeriodicTask, which runs in onStart
        // after onCreate, then clears the flag.
        if (settings.isCheckDeferred()) {
            return;
        }
        settings.setLaunchCount(settings.getLaunchCount() + 1);
        if (!settings.isRated()) {
            // The count goes 1, 2, 3 with no effect. The fourth counted launch resets it to 0 and
            // shows the dialog, and this repeats until the app is rated.
            if (settings.getLaunchCount() > 3) {
                settings.setLaunchCount(0);
                // A failure to show the dialog is only printed, so it never stops the activity's
                // creation.
                try {
                    RatingDialog ratingDialog = new RatingDialog();
                    ratingDialog.show(getSupportFragmentManager(), RatingDialog.class.getSimpleName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handlePickedFolder(int requestCode, int resultCode, Intent data) {
        // 144 is the folder-picker request; results for 121 are only logged.
        if (requestCode == 144 && resultCode == Activity.RESULT_OK) {
            // The result data contains a URI for the document or directory that
            // the user selected.
            if (data == null || data.getData() == null) {
                return;
            }
            Uri treeUri = data.getData();
            // Persist access permissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Persisting read and write permission keeps the tree URI usable after the app
                // restarts, which writing through DocumentFile relies on.
                getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                String path = treeUri.toString();//"content://com.android.externalstorage.documents/tree/primary%3ATest"
                Logger.logDebug(this, path);
                // Example: the decoded "tree/primary:Music" gives "Music", then "/Music", then the
                // external storage directory plus "/Music". The bare root "tree/primary:" gives
                // the storage directory itself.
                if (path.contains("tree/primary")) {
                    path = Uri.decode(path);
                    Logger.logDebug(this, path);
                    String primary = "tree/primary:";
                    int startIndexOfPrimary = path.lastIndexOf(primary);
                    if (startIndexOfPrimary != -1) {
                        path = path.substring(startIndexOfPrimary + primary.length());
                        if (path.length() > 0) {
                            path = File.separator + path;
                        }
                        path = Environment.getExternalStorageDirectory() + path;
                    }

                    Logger.logDebug(this, "primary:" + path);
                } else if (path.endsWith("tree/downloads")) {
                    File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    path = f.getAbsolutePath();
                    Logger.logDebug(this, "downloads:" + path);
                }
                settings.setMusicDirectory(path);
            }
        } else if (requestCode == 121 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                Logger.logDebug(this, "Uri: " + uri);
            }
        }
    }

    private void checkPeriodicTask() {
        if (settings.isCheckDeferred()) {
            settings.setCheckDeferred(false);
            // Setting the time 15 minutes ahead postpones the next check to at least 30 minutes
            // from now: 15 minutes to reach that time plus the 15-minute interval.
            settings.setLastCheckTime(System.currentTimeMillis() + 900000L);
            return;
        }
        long interval = 900000L;
        if (settings.isRated()) {
            // Rated users are checked every 4 hours instead of every 15 minutes.
            interval = 14400000L;
        }
        if (System.currentTimeMillis() - settings.getLastCheckTime() > interval) {
            settings.setLastCheckTime(System.currentTimeMillis());
            adManager.check();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is handled on the UI thread, so the settings writes happen there.
        runOnUiThread(() -> handlePickedFolder(requestCode, resultCode, data));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come first because themeHelper is used before super.onCreate.
        App.getAppComponent().inject(this);
        themeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        showRateDialogIfNeeded();
    }

    /**
     * Called when the {@link android.app.Activity} is ready to be destroyed.
     */
    @Override
    protected void onDestroy() {
        Logger.logDebug(this,"onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Volume keys control the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (viewState.playbackState.getValue() != null) {
            // Stored only when a playback state exists; true means playback was running when the
            // state was saved.
            outState.putBoolean("welrania.player.music.show.now.playing", viewState.playbackState.getValue() == PlaybackStateCompat.STATE_PLAYING);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        checkPeriodicTask();
    }
}
