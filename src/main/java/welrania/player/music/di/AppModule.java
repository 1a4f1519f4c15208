package welrania.player.music.di;

import android.app.Application;
import android.content.Context;

import welrania.player.music.AdManager;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.event.ThemeHelper;
import welrania.player.music.event.ViewState;
import welrania.player.music.player.ArtworkCache;

/**
 * Creates the objects behind the component's providers. Each method builds a new object per call.
 * One instance per component comes only from the DoubleCheck wrapping in DaggerAppComponent.
 */
public class AppModule {

	private Context context;
	private Application application;

	/**
	 * Throws NullPointerException if mApp is null. context holds the application context, not mApp
	 * itself.
	 */
	public AppModule(Application mApp) {
		this.context = mApp.getApplicationContext();
		this.application = mApp;
	}

	public Context getContext() {
		return context;
	}

	public PreferenceStore provideDatabase(Context mContext) {
		return new PreferenceStore(mContext);
	}

	public ThemeHelper provideRepository(Context context, PreferenceStore db) {
		return new ThemeHelper(context, db);
	}

	public Application getApplication() {
		return application;
	}

	public AdManager provideMusicPlayer(Context mContext) {
		return new AdManager(mContext);
	}

	public SongViewModel provideBaseDao(){
		return new SongViewModel();
	}

	public PlaylistViewModel provideSettings(){
		return new PlaylistViewModel();
	}

	public ViewState provideCache(){
		return new ViewState();
	}

	public ArtworkCache providePlayer(){
		return new ArtworkCache();
	}
}
