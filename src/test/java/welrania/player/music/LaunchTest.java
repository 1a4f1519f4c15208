/*
 * A single Robolectric test that launching through TestSupport.launch leaves MainActivity titled
 * with the app name, showing four tabs whose first two are playlists and library, and that startup
 * started PlayerService.
 */
package welrania.player.music;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welrania.player.music.player.PlayerService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensMainScreenWithItsTabsAndStartsThePlayer() {
        MainActivity main = TestSupport.launch();

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.app_name), toolbar.getTitle().toString());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(main.getString(R.string.container_playlists), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.container_library), tabs.getTabAt(1).getText().toString());
        // Read from the application's record of started services: the first started and not yet
        // read, so PlayerService must be the first service the launch starts.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayerService.class.getName(), service.getComponent().getClassName());
    }
}
