package welrania.player.music.player;

import android.content.Context;

import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;

/**
 * Static setters that assign the four injected PlaybackQueue fields directly. They need package
 * access to those fields, so the class stays in the same package.
 */
public final class PlaybackQueueBinder {
    public static void setContext(PlaybackQueue service, Context context) {
        service.context = context;
    }

    public static void setPlayerService(PlaybackQueue service, PreferenceStore playerService) {
        service.playerService = playerService;
    }

    public static void setPlaybackController(PlaybackQueue service, ViewState playbackController) {
        service.playbackController = playbackController;
    }

    public static void setPlayer(PlaybackQueue service, MusicPlayer player) {
        service.player = player;
    }
}
