/*
 * Application class that builds the dependency component once in onCreate and exposes it
 * statically. Activities and services fetch it through getAppComponent() and call inject(this) on
 * it.
 */
package welrania.player.music;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import welrania.player.music.di.AppComponent;
import welrania.player.music.di.AppModule;
import welrania.player.music.di.DaggerAppComponent;

public class App extends MultiDexApplication {

	private static AppComponent appComponent;

	public static AppComponent getAppComponent() {
		return appComponent;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	protected AppComponent buildAppComponent() {
		return DaggerAppComponent.builder().appModule(new AppModule(this)).build();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this line runs, getAppComponent returns null, so no injection can happen before
		// Application.onCreate.
		appComponent = buildAppComponent();
	}
}
