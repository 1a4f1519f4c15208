package welrania.player.music;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import javax.inject.Inject;

import welrania.player.music.event.ThemeHelper;
import welrania.player.music.fragments.GeneralPreferenceFragment;

/**
 * Settings screen: GeneralPreferenceFragment under a toolbar, in the chosen theme.
 */
public class SettingsActivity extends AppCompatActivity {
    @Inject
    ThemeHelper themeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection and theme come before super.onCreate, as in the other activities.
        App.getAppComponent().inject(this);
        themeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_container, new GeneralPreferenceFragment())
                .commit();
    }
}
