/*
 * Launches the app through TestSupport and waits until every background task has finished. It then
 * walks the visible view tree to print the toolbar title, the tabs, the current tab's list and the
 * mini player, and draws the window into a PNG.
 */
package welrania.player.music;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The start command (README): launches the app from its launcher activity under Robolectric, with
 * the stand-in server and a few songs in the host's MediaStore, prints what the main screen shows
 * and saves it as target/main-screen.png. Run only when named: mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // The entries are installed before anything is counted or launched, so the first load of
        // the list already finds them.
        HostMediaStore.install("Morning Walk", "Aurora Lane", "Evening Tide", "Velvet Harbor",
                "City Pulse", "Kasimir Oduya");
        // Counting starts before the launch, so tasks scheduled while the screens open are
        // included. busy returns to zero only when each of them has run.
        AtomicInteger busy = TestSupport.countBackgroundTasks();
        MainActivity main = TestSupport.launch();
        TestSupport.waitFor("the current tab's list", () -> busy.get() == 0);
        View root = main.getWindow().getDecorView();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        TabLayout tabs = main.findViewById(R.id.tabs);
        StringBuilder out = new StringBuilder("\n=== main screen ===\ntitle: " + toolbar.getTitle() + "\ntabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The selected tab is shown in brackets: three tabs with the second selected print as
            // " A [B] C".
            out.append(i == tabs.getSelectedTabPosition() ? " [" : " ").append(tabs.getTabAt(i).getText())
                    .append(i == tabs.getSelectedTabPosition() ? "]" : "");
        }
        out.append("\ncurrent tab:");
        texts(main.findViewById(R.id.viewpager), out);
        out.append("\nmini player:");
        texts(main.findViewById(R.id.mini_now_playing_fragment), out);
        System.out.println(out.append('\n'));

        // NATIVE graphics mode is needed for draw to paint real pixels. At mdpi one dp is one
        // pixel, so the size comes from the @Config window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("saved target/main-screen.png");
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is invisible or gone hides its whole subtree, so none of its texts are
        // printed.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Because a TextView is not a ViewGroup, the walk stops at it.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
