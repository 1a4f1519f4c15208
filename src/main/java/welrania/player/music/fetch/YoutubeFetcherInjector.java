/*
 * Static setters that write YoutubeFetcher's package-private fields. The queries read queryStore
 * and httpFetcher on every call, and read context when a random search term is needed, so all
 * three must be set before use.
 */
package welrania.player.music.fetch;

import android.content.Context;

import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;

public final class YoutubeFetcherInjector {

    public static void setContext(YoutubeFetcher fetcher, Context context) {
        fetcher.context = context;
    }

    public static void setQueryStore(YoutubeFetcher fetcher, PreferenceStore queryStore) {
        fetcher.queryStore = queryStore;
    }

    public static void setSettings(YoutubeFetcher fetcher, ViewState settings) {
        fetcher.settings = settings;
    }

    public static void setHttpFetcher(YoutubeFetcher fetcher, HttpSearchClient httpFetcher) {
        fetcher.httpFetcher = httpFetcher;
    }
}
