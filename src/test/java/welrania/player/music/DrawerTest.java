/*
 * Robolectric tests of MainActivity's drawer and toolbar, started through TestSupport.launch. pick
 * selects a drawer item through the menu, drains the main looper and returns the next started
 * Intent, so each call sees only what its own item started. The first test walks settings, about,
 * share and rate on one activity in that order. The second catches the app's exit by swapping in a
 * SecurityManager, restores the old one in finally, then checks the scheduled alarm that
 * relaunches SplashActivity.
 */
package welrania.player.music;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.security.Permission;

import welrania.player.music.dialog.RatingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Clicks a drawer item as the user does and returns the screen it opens, if any. */
    private static Intent pick(MainActivity main, int item) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Runs the item's selection handler as a tap would; flags 0 asks for no extra behaviour.
        drawer.getMenu().performIdentifierAction(item, 0);
        // Work the handler posted to the main looper runs only when it idles, so the next screen
        // or dialog exists only after this.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the oldest started activity not yet read, or null when the item started none.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerOpensSettingsAboutShareAndRate() {
        MainActivity main = TestSupport.launch();
        assertEquals(SettingsActivity.class.getName(), pick(main, R.id.nav_settings).getComponent().getClassName());
        assertEquals(About.class.getName(), pick(main, R.id.nav_about).getComponent().getClassName());

        // Share wraps its ACTION_SEND intent in a chooser; the send intent itself travels as the
        // chooser's EXTRA_INTENT.
        Intent chooser = pick(main, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(main.getString(R.string.share_body)
                        + "https://play.google.com/store/apps/details?id=welrania.player.music\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // Rate opens a dialog rather than an activity, so the returned intent is ignored and the
        // fragment is looked up by its tag.
        pick(main, R.id.nav_rate);
        RatingDialog rating = (RatingDialog) main.getSupportFragmentManager().findFragmentByTag("RatingDialog");
        assertTrue(rating.getDialog().isShowing());
    }

    @Test
    public void toolbarRefreshRestartsTheApp() {
        MainActivity main = TestSupport.launch();
        // Kept so finally can put the previous manager back and later tests run without this one.
        SecurityManager before = System.getSecurityManager();
        int[] exitStatus = {-1};
        // checkPermission allows everything so the app keeps running; only checkExit is
        // intercepted, recording the status and throwing so System.exit never stops the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            shadowOf(main).clickMenuItem(R.id.action_refresh);
            // Reached only if the refresh item returned without calling System.exit.
            fail("the app did not end");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        // The app must exit with status 2; -1 would mean checkExit was never called.
        assertEquals(2, exitStatus[0]);
        Application app = RuntimeEnvironment.getApplication();
        // Before exiting the app must have set an alarm; its PendingIntent's saved intent has to
        // target SplashActivity.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(
                android.content.Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
    }
}
