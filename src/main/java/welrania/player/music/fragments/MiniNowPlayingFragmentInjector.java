package welrania.player.music.fragments;

import android.app.Application;

public final class MiniNowPlayingFragmentInjector {

    public static void setApplication(MiniNowPlayingFragment fragment, Application application){
        fragment.application = application;
    }

}
