/*
 * Assigns NowPlayingFragment's injected application field directly through a static setter.
 */
package welrania.player.music.fragments;

import android.app.Application;

public final class NowPlayingFragmentInjector {

    public static void setApplication(NowPlayingFragment fragment, Application application){
        fragment.application = application;
    }

}
