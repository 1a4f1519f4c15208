/*
 * Static setters that write PlayerNotification's injected context, store and artwork cache fields
 * directly; the ArtworkCache goes into the field named artworkLoader.
 */
package welrania.player.music.player;

import android.content.Context;

import welrania.player.music.event.ViewState;

public final class PlayerNotificationInjector {
    public static void setContext(PlayerNotification playerNotification, Context context) {
        playerNotification.context = context;
    }

    public static void setStore(PlayerNotification playerNotification, ViewState viewState) {
        playerNotification.store = viewState;
    }

    public static void setArtworkLoader(PlayerNotification playerNotification, ArtworkCache artworkCache) {
        playerNotification.artworkLoader = artworkCache;
    }
}
