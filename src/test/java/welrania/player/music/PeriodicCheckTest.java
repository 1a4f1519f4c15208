/*
 * Drives MainActivity through launches and returns to the main screen, with no real clock, to
 * check when the periodic check runs and when the rating dialog appears. launchAgain and
 * returnAfter move the activity through its lifecycle, and pass pushes the stored last check time
 * back. Every result is read from a PreferenceStore that the activity also writes.
 */
package welrania.player.music;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import welrania.player.music.dialog.RatingDialog;
import welrania.player.music.event.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeriodicCheckTest {
    /**
     * Reads and writes the same stored values the app uses, so the test can see what the activity
     * recorded and can set it up beforehand.
     */
    private final PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> main;

    /** The user leaves the app (if open) and starts it again; the splash screen opens this. */
    private MainActivity launchAgain() {
        // Closing first keeps only one MainActivity alive. Idling the main looper afterwards runs
        // posted work, such as showing a dialog, before the caller looks.
        close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** Time passes: the last check lies that much further back. */
    private void pass(Duration time) {
        // Subtracting from the stored time makes the last check look that much older. For example,
        // 29 minutes takes 1,740,000 ms off.
        store.setLastCheckTime(store.getLastCheckTime() - time.toMillis());
    }

    /** The user switches away for a while, then back to the open main screen; true if it checked. */
    private boolean returnAfter(Duration away) {
        main.pause().stop();
        pass(away);
        long last = store.getLastCheckTime();
        main.restart().start().resume();
        // Only a check rewrites the stored time, so a changed value means a check ran on resume.
        // main must already come from launchAgain.
        return store.getLastCheckTime() != last;
    }

    @After
    public void close() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private static RatingDialog rating(MainActivity main) {
        return (RatingDialog) main.getSupportFragmentManager().findFragmentByTag("RatingDialog");
    }

    @Test
    public void checkWaitsHalfAnHourAfterTheFirstStartThenFifteenMinutesOrFourHoursOnceRated() {
        launchAgain();
        // The time away adds up until a check resets it. 29 minutes is too soon. 2 more make 31
        // since the launch, and it checks. Then 14 is too soon, and 14 + 2 = 16 passes the
        // 15-minute mark.
        assertFalse(returnAfter(Duration.ofMinutes(29)));
        assertTrue(returnAfter(Duration.ofMinutes(2)));
        assertFalse(returnAfter(Duration.ofMinutes(14)));
        assertTrue(returnAfter(Duration.ofMinutes(2)));

        store.setRated(true);
        // Once rated, 16 minutes and then 16 + 223 = 239 minutes stay under four hours (240). 2
        // more make 241, and it checks.
        assertFalse(returnAfter(Duration.ofMinutes(16)));
        assertFalse(returnAfter(Duration.ofMinutes(223)));
        assertTrue(returnAfter(Duration.ofMinutes(2)));
    }

    @Test
    public void ratingDialogComesOnEveryFourthCountedLaunchUntilRated() {
        launchAgain();
        assertEquals("the first start is not counted", 0, store.getLaunchCount());
        store.setLaunchCount(2);
        // Each launch adds one to the count. Here 2 becomes 3 with no dialog. The next launch
        // reaches 4, shows the dialog and sets the count back to 0.
        assertNull(rating(launchAgain()));
        RatingDialog dialog = rating(launchAgain());
        assertNotNull(dialog);
        assertEquals(0, store.getLaunchCount());

        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button, a count of 3 makes the next launch a fourth one, and the null
        // result shows that being rated stops the dialog.
        store.setLaunchCount(3);
        assertNull(rating(launchAgain()));
    }
}
