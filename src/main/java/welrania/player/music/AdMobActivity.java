/*
 * Base activity that, when created, asks the application-wide component to inject it before any
 * subclass code runs.
 */
package welrania.player.music;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AdMobActivity extends AppCompatActivity {
	AdManager ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.getAppComponent().inject(this);
	}
}
