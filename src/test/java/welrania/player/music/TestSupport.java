package welrania.player.music;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

import welrania.player.music.player.PlayerService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a user starts it: the stand-in server, the splash screen, then the main screen. */
public final class TestSupport {

    /** The player service the system created for the last launch. */
    public static PlayerService service;

    private TestSupport() {
    }

    /** Runs the main looper and waits (background threads go on) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Counts from now on the background tasks the app schedules and has not yet finished. */
    public static AtomicInteger countBackgroundTasks() {
        AtomicInteger busy = new AtomicInteger();
        RxJavaPlugins.setScheduleHandler(task -> {
            busy.incrementAndGet();
            return () -> {
                try {
                    task.run();
                } finally {
                    busy.decrementAndGet();
                }
            };
        });
        return busy;
    }

    /** Starts the launcher activity and follows it to the main screen, which it returns. */
    public static MainActivity launch() {
        standin.StandInServer.ensureRunning();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("the splash screen to open the main screen",
                () -> Shadows.shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        assertTrue(splash.get().isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // What the system does with the service the main screen starts.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        TestSupport.service = Robolectric.buildService(PlayerService.class, service).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
