/*
 * Robolectric checks of the About screen. The first test builds the activity, compares the
 * description with the formatted about_description string and taps the toolbar's image button,
 * expecting the screen to finish. The second stores a rating in PreferenceStore first and expects
 * the slogan appended to the description.
 */
package welrania.player.music;

import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import welrania.player.music.event.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Reads what the description TextView shows as a plain String.
     */
    private static String description(About about) {
        return ((TextView) about.findViewById(R.id.description)).getText().toString();
    }

    @Test
    public void aboutShowsTheDescriptionWithTheVersionAndItsToolbarClosesIt() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals(about.getString(R.string.about_description, "6.8"), description(about));

        Toolbar toolbar = about.findViewById(R.id.toolbar);
        // Clicks every ImageButton among the toolbar's direct children rather than finding one by
        // id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(about.isFinishing());
    }

    @Test
    public void onceRatedAboutAddsTheSlogan() {
        // Written before the activity is built, so the screen's setup already sees the rated flag.
        new PreferenceStore(RuntimeEnvironment.getApplication()).setRated(true);
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals(about.getString(R.string.about_description, "6.8") + "\n\n" + about.getString(R.string.slogan),
                description(about));
    }
}
