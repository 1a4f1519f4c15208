/*
 * Static setters that each overwrite one collaborator field of a PlaybackQueue, replacing whatever
 * the constructor's injection put there.
 */
package welrania.player.music.player;

import android.content.Context;

import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;

public final class PlaybackQueueBinder {
    public static void setContext(PlaybackQueue queue, Context context) {
        queue.context = context;
    }

    public static void setPreferences(PlaybackQueue queue, PreferenceStore preferences) {
        queue.preferences = preferences;
    }

    public static void setStore(PlaybackQueue queue, ViewState store) {
        queue.store = store;
    }

    public static void setPlayer(PlaybackQueue queue, MusicPlayer player) {
        queue.player = player;
    }
}
