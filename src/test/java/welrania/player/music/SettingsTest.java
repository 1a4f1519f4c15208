/*
 * Opens SettingsActivity and works its preference list as a user would: it clicks rows, picks
 * entries in list dialogs and answers the folder picker. It then compares each value in the
 * default shared preferences with the summary shown. The helpers reach the list through the
 * fragment in R.id.settings_container, and every step that opens or closes UI waits on the main
 * looper until the result is visible.
 */
package welrania.player.music;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import welrania.player.music.fragments.GeneralPreferenceFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsActivity open(Intent intent) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Rows are bound only after setup returns, so the helpers wait for children before looking
        // up or clicking anything.
        TestSupport.waitFor("the settings list", () -> prefs(settings).getListView().getChildCount() > 0);
        return settings;
    }

    private static GeneralPreferenceFragment prefs(SettingsActivity settings) {
        return (GeneralPreferenceFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** Clicks the row of the preference with this key. */
    private static void click(SettingsActivity settings, int key) {
        RecyclerView list = prefs(settings).getListView();
        // The preference adapter maps a key string to its adapter position, and that position need
        // not match a child index in the list.
        int row = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition(settings.getString(key));
        // RecyclerView has a view holder only for rows that are laid out, so the row is scrolled
        // into view and the helper waits for its holder before clicking it.
        list.scrollToPosition(row);
        TestSupport.waitFor("the row", () -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Runs what the click posted, such as opening a dialog or writing the value.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row of a list preference and picks an entry in its dialog. */
    private static void choose(SettingsActivity settings, int key, int entry) {
        click(settings, key);
        // A list preference shows its choices in a DialogFragment that the preference fragment
        // adds under this tag. entry is the index of the choice in that list.
        DialogFragment dialog = (DialogFragment) prefs(settings).getFragmentManager()
                .findFragmentByTag("android.support.v14.preference.PreferenceFragment.DIALOG");
        shadowOf(((AlertDialog) dialog.getDialog()).getListView()).performItemClick(entry);
        // Waiting until the dialog is removed keeps a later choose call from finding the old
        // dialog under the same tag.
        TestSupport.waitFor("the dialog to close", () -> !dialog.isAdded());
    }

    private static CharSequence summary(SettingsActivity settings, int key) {
        return prefs(settings).findPreference(settings.getString(key)).getSummary();
    }

    private static String stored(int key) {
        // Every stored value comes back as a string: "5" for a list entry, "true" or "false" for a
        // switch, and "null" when the key was never written.
        return String.valueOf(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getAll().get(RuntimeEnvironment.getApplication().getString(key)));
    }

    @Test
    public void everyPreferenceStoresItsValueAndShowsItsSummary() {
        SettingsActivity settings = open(null);
        // These are the defaults before any change. The switch under m shows its value, "true", as
        // its summary.
        assertEquals("Blue", summary(settings, R.string.pref_theme_key).toString());
        assertEquals("Orange", summary(settings, R.string.i).toString());
        assertEquals("true", summary(settings, R.string.m).toString());

        // Entry 5 of the accent list is stored as "5" and shown as "Teal", as the assertions below
        // check.
        choose(settings, R.string.i, 5);
        choose(settings, R.string.k, 1);
        choose(settings, R.string.pref_album_art_key, 3);
        // Clicking a switch row flips it from true to false.
        click(settings, R.string.m);
        click(settings, R.string.p);

        assertEquals("5", stored(R.string.i));
        assertEquals("Teal", summary(settings, R.string.i).toString());
        assertEquals("1", stored(R.string.k));
        assertEquals(settings.getString(R.string.container_library), summary(settings, R.string.k).toString());
        assertEquals("3", stored(R.string.d));
        assertEquals("Never", summary(settings, R.string.pref_album_art_key).toString());
        assertEquals("false", stored(R.string.m));
        assertEquals("false", summary(settings, R.string.m).toString());
        assertEquals("false", stored(R.string.p));
        assertEquals("false", summary(settings, R.string.p).toString());
    }

    @Test
    public void themeChoiceReopensSettingsInTheNewThemeAndAccent() {
        SettingsActivity settings = open(null);
        // The accent is picked before the theme, so the reopened screen must carry both choices.
        choose(settings, R.string.i, 5);
        choose(settings, R.string.pref_theme_key, 1);

        assertEquals("1", stored(R.string.pref_theme_key));
        assertEquals("Red", summary(settings, R.string.pref_theme_key).toString());
        // Choosing a theme starts SettingsActivity again. The started intent is captured and
        // opened, the way the system would open it.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity reopened = open(next);
        Toolbar toolbar = reopened.findViewById(R.id.toolbar);
        // Theme entry 1 (Red) colours the toolbar, and accent entry 5 (Teal) sets colorAccent in
        // the new activity's theme.
        assertEquals(reopened.getColor(R.color.theme_red), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(reopened.getColor(R.color.accent_teal), color(reopened, R.attr.colorAccent));
    }

    @Test
    public void musicFolderComesFromThePicker() {
        SettingsActivity settings = open(null);
        click(settings, R.string.pref_music_directory_key);

        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // A request started from a support fragment keeps its own code in the low 16 bits, while
        // the higher bits identify the fragment, so only those low bits are compared.
        assertEquals(144, picker.requestCode & 0xffff);
        // The tree URI's document id decodes to primary:Music/Rock. The assertions below expect it
        // to be stored as the external storage path plus /Music/Rock, and to be summarised as
        // "/Rock".
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AMusic%2FRock")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Environment.getExternalStorageDirectory() + "/Music/Rock", stored(R.string.pref_music_directory_key));
        assertEquals("/Rock", summary(settings, R.string.pref_music_directory_key).toString());
    }

    private static int color(Activity activity, int attr) {
        TypedValue value = new TypedValue();
        // Passing true resolves references down to the colour itself. The assertion fails if the
        // theme does not define the attribute.
        assertTrue(activity.getTheme().resolveAttribute(attr, value, true));
        return value.data;
    }
}
