/*
 * Static setters that write VkSearcher's package-private settings and context fields. buildQuery
 * reads both, so they must be set before getSongs runs.
 */
package welrania.player.music.fetch;

import android.content.Context;

import welrania.player.music.event.PreferenceStore;

public final class VkSearcherInjector {

    public static void setSettings(VkSearcher searcher, PreferenceStore settings) {
        searcher.settings = settings;
    }

    public static void setContext(VkSearcher searcher, Context context) {
        searcher.context = context;
    }
}
