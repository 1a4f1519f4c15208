/*
 * Supplies app-wide Android objects and builds preference, theme, ad, view-model, view-state and
 * artwork objects for the generated component. The constructor keeps both the Application and its
 * application context. Each provide method constructs a new object on every call.
 * DaggerAppComponent's factories call these methods and wrap them in DoubleCheck, so the component
 * holds one instance of each.
 */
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

public class AppModule {

	private Context context;
	private Application application;

	/**
	 * Throws NullPointerException if application is null. context holds the application context,
	 * not application itself.
	 */
	public AppModule(Application application) {
		this.context = application.getApplicationContext();
		this.application = application;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Builds the store from the parameter, which shadows the field. ProvidePreferenceStoreFactory
	 * passes the value of its context provider, and that provider returns getContext().
	 */
	public PreferenceStore providePreferenceStore(Context context) {
		return new PreferenceStore(context);
	}

	public ThemeHelper provideThemeHelper(Context context, PreferenceStore preferenceStore) {
		return new ThemeHelper(context, preferenceStore);
	}

	/**
	 * Returns the Application itself, where getContext returns its application context. The
	 * adapters and several fragments receive this object.
	 */
	public Application getApplication() {
		return application;
	}

	public AdManager provideAdManager(Context context) {
		return new AdManager(context);
	}

	/**
	 * Uses the no-argument constructor, so the result has none of the fields that
	 * injectSongViewModel sets.
	 */
	public SongViewModel provideSongViewModel(){
		return new SongViewModel();
	}

	public PlaylistViewModel providePlaylistViewModel(){
		return new PlaylistViewModel();
	}

	public ViewState provideViewState(){
		return new ViewState();
	}

	public ArtworkCache provideArtworkCache(){
		return new ArtworkCache();
	}
}
