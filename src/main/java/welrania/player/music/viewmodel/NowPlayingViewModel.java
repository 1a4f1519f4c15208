/*
 * Extends the mini player into the full now-playing screen. Repeat and shuffle controls write to
 * playbackSettings and then ask playerController to apply the change. A close button clears
 * showNowPlaying in the store, and an add menu passes the whole queue to a create-playlist or
 * add-to-playlist dialog. The class reuses the parent's store listeners, polling thread and
 * positionSeconds, and adds minute:second text for position and duration. After each settings
 * change, notifyProperty makes the bound icons re-read the setting.
 */
package welrania.player.music.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import welrania.player.music.BR;
import welrania.player.music.R;
import welrania.player.music.dialog.AddToPlaylistDialog;
import welrania.player.music.dialog.EditDialog;
import welrania.player.music.model.Song;
import welrania.player.music.serialize.RepeatMode;
import welrania.player.music.serialize.TypeDialog;

public class NowPlayingViewModel extends MiniNowPlayingViewModel {
    /**
     * Built once in the constructor and shared by every add menu shown.
     */
    private PopupMenu.OnMenuItemClickListener addMenuListener;

    public NowPlayingViewModel(FragmentManager fragmentManager, Application application) {
        super(fragmentManager, application);
        // The superclass constructor has already called the overridden onSongChanged before this
        // line runs.
        addMenuListener = this::onAddMenuItemClick;
    }

    private void showAddMenu(View anchor) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor, Gravity.END);

        // Item ids 8 and 9 are the ones onAddMenuItemClick switches on, so the two must stay in
        // step.
        menu.getMenu().add(Menu.NONE, 8, Menu.NONE,
                getApp().getString(2131689531));
        menu.getMenu().add(Menu.NONE, 9, Menu.NONE,
                getApp().getString(2131689512));

        menu.setOnMenuItemClickListener(addMenuListener);
        menu.show();
    }

    private boolean onAddMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Both dialogs receive the whole current queue from stateStore, not just the playing
            // song.
            case 8: {
                new EditDialog.Builder(fragmentManager)
                        .setSongs(stateStore.queue.getValue())
                        .setType(TypeDialog.CREATE_PLAYLIST)
                        .show();
                return true;
            }
            case 9: {
                new AddToPlaylistDialog.Builder(fragmentManager)
                        .setSongs(stateStore.queue.getValue())
                        .setPlaylists(playlistStore.queryAllPlaylists())
                        .setType(TypeDialog.ADD_QUEUE_TO_PLAYLIST)
                        .show();
                return true;
            }
        }
        // Any other id returns false, so the menu treats the click as unhandled.
        return false;
    }

    private void onCloseClick(View closeButton) {
        // Writes false to the same flag that PlaylistSongViewModel sets to true when a play click
        // opens the player.
        stateStore.showNowPlaying.setValue(false);
    }

    private boolean onRepeatMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.repeat_none: {
                // Each choice stores its mode, then calls applyRepeatMode, then notifies repeatIcon.
                playbackSettings.setRepeatMode(RepeatMode.REPEAT_NONE.getValue());
                playerController.applyRepeatMode();
                notifyProperty(BR.repeatIcon);
                return true;
            }
            case R.id.repeat_all: {
                playbackSettings.setRepeatMode(RepeatMode.REPEAT_ALL.getValue());
                playerController.applyRepeatMode();
                notifyProperty(BR.repeatIcon);
                return true;
            }
            case R.id.repeat_one: {
                playbackSettings.setRepeatMode(RepeatMode.REPEAT_ONE.getValue());
                playerController.applyRepeatMode();
                notifyProperty(BR.repeatIcon);
                return true;
            }
        }
        return false;
    }

    private void showRepeatMenu(View anchor) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor, Gravity.END);
        // The inflated items carry the R.id.repeat_* ids that onRepeatMenuItemClick matches. A
        // fresh listener is built for every menu shown.
        menu.inflate(2131558403);
        menu.setOnMenuItemClickListener(createRepeatMenuListener());
        menu.show();
    }

    private void onShuffleClick(View shuffleButton) {
        // Flips the stored shuffle mode: any positive value becomes 0, otherwise 1. getShuffleIcon
        // reads the same value.
        int index = playbackSettings.getShuffleMode();
        playbackSettings.setShuffleMode(index > 0 ? 0 : 1);
        playerController.applyShuffle();
        notifyProperty(BR.shuffleIcon);
    }

    private PopupMenu.OnMenuItemClickListener createRepeatMenuListener() {
        return this::onRepeatMenuItemClick;
    }

    @Override
    public synchronized void onSongChanged(Song song) {
        if( song == null )
            return;

        if( currentSong == null || song.getId() != currentSong.getId() ) {
            currentSong = song;
            stateStore.position.setValue(0L);
            notifyProperty(BR.songName);
            notifyProperty(BR.hasSong);
        }
        notifyProperty(BR.durationSeconds);
        notifyProperty(BR.durationText);
    }

    @Override
    public Drawable getCoverDrawable() {
        // Loads full-size artwork instead of the parent's thumbnail, with the same fallback for an
        // empty path or a missing bitmap.
        Bitmap correctBitmap = artLoader.getArtwork(artPath);

        if (artPath.isEmpty() || correctBitmap == null) {
            return ContextCompat.getDrawable(getApp(), 2131623940);
        }

        return new BitmapDrawable(getApp().getResources(), correctBitmap);
    }

    public Drawable getRepeatIcon() {
        // Any mode other than REPEAT_ONE or REPEAT_ALL, REPEAT_NONE included, gets the third icon.
        if( playbackSettings.getRepeatMode() == RepeatMode.REPEAT_ONE.getValue() ) {
            return ContextCompat.getDrawable(getApp(), 2131230904);
        } else if( playbackSettings.getRepeatMode() == RepeatMode.REPEAT_ALL.getValue() ) {
            return ContextCompat.getDrawable(getApp(), 2131230902);
        } else {
            return ContextCompat.getDrawable(getApp(), 2131230903);
        }
    }

    public Drawable getShuffleIcon() {
        // Uses the same positive-means-on test that onShuffleClick flips.
        if( playbackSettings.getShuffleMode() > 0 ) {
            return ContextCompat.getDrawable(getApp(), 2131231093);
        } else {
            return ContextCompat.getDrawable(getApp(), 2131231092);
        }
    }

    public String getPositionText() {
        // 125 seconds gives 2 and 5, formatted as 2:05; seconds below 10 get a leading zero.
        int minutes = positionSeconds.get() / 60;
        int seconds = positionSeconds.get() % 60;
        return String.valueOf(minutes) + ":" + (seconds < 10 ? "0" : "") + String.valueOf(seconds);
    }

    public String getDurationText() {
        // With no song, the default of 60 prints as 1:00.
        Long duration = currentSong != null ? currentSong.getDuration() : 60L;
        int minutes = duration.intValue() / 60;
        int seconds = duration.intValue() % 60;
        return String.valueOf(minutes) + ":" + (seconds < 10 ? "0" : "") + String.valueOf(seconds);
    }

    public View.OnClickListener getShuffleClickListener() {
        return this::onShuffleClick;
    }

    public View.OnClickListener getRepeatMenuClickListener() {
        return this::showRepeatMenu;
    }

    public View.OnClickListener getCloseClickListener() {
        return this::onCloseClick;
    }

    public View.OnClickListener getAddClickListener() {
        return this::showAddMenu;
    }
}
