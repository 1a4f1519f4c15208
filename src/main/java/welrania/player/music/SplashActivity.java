/*
 * Startup screen that injects its dependencies, then on an io worker decides whether online
 * features are on and moves to MainActivity. With no active network it shows a toast on the main
 * thread, holds the worker for 1.5 s while the toast is up, and leaves the stored online setting
 * unchanged. With a network it stores messageService.isActive() as the online setting, which
 * BaseActivity's tab adapter reads for its tab count and titles. MainActivity is then started on
 * the main thread with clear-top and clear-task flags, and the splash finishes.
 */
package welrania.player.music;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.event.ThemeHelper;
import welrania.player.music.event.ViewState;
import welrania.player.music.fetch.HttpSearchClient;
import welrania.player.music.fetch.MessageService;

public class SplashActivity extends AppCompatActivity {

    ThemeHelper themeHelper;
    PreferenceStore settings;
    HttpSearchClient searchClient;
    ViewState viewState;
    SongViewModel songViewModel;
    PlaylistViewModel playlistViewModel;
    MessageService messageService;

    private void startMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        // Finishing removes the splash, so back from MainActivity does not return here.
        finish();
    }

    private void initInBackground() {
        // run the startup check on a background worker
        Schedulers.io().scheduleDirect(this::checkNetworkAndProceed);
    }

    private void checkNetworkAndProceed() {
        // Called even when offline, but its result is stored only in the branch where a network is
        // available.
        boolean onlineEnabled = messageService.isActive();

        if(!isNetworkAvailable()){

            // post to the main thread
            AndroidSchedulers.mainThread().scheduleDirect(this::showNoNetworkToast);

            try {
                // An interruption only cuts the wait short; MainActivity is still started below.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }else{
            settings.setOnlineEnabled(onlineEnabled);
        }
        AndroidSchedulers.mainThread().scheduleDirect(this::startMainActivity);
    }

    private void showNoNetworkToast(){
        Toast toast =
                Toast.makeText(getApplicationContext(),
                getString(R.string.no_network), Toast.LENGTH_LONG);
        toast.show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return  activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initInBackground, which reads messageService and settings.
        App.getAppComponent().inject(this);
        initInBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
