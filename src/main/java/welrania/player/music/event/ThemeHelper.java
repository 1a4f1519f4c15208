/*
 * Turns the stored theme and accent indexes into a colour and style resources. applyTheme sets a
 * base theme on the activity, then applies the theme style and the accent style on top with force
 * set, so the accent's attributes win wherever both set the same one. Android applies a theme to
 * views inflated after setTheme, so this must run before the activity inflates its layout.
 * getCurrentColor uses the same theme index as the theme style, so the colour follows the chosen
 * theme, not the accent. Indexes outside 0 to 9 fall back to a fixed resource in each mapping.
 */
package welrania.player.music.event;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import welrania.player.music.R;

public class ThemeHelper {

    private Context context;
    private PreferenceStore preferences;

    public ThemeHelper(Context context, PreferenceStore preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    @ColorRes
    private int getColorResource(int pos) {
        switch (pos) {
            case 0:
                return R.color.S;
            case 1:
                return 2131099819;
            case 2:
                return 2131099817;
            case 3:
                return 2131099824;
            case 4:
                return 2131099813;
            case 5:
                return 2131099799;
            case 6:
                return 2131099801;
            case 7:
                return 2131099818;
            case 8:
                return 2131099673;
            case 9:
                return 2131099800;
            default:
                return 2131099799;
        }
    }

    @StyleRes
    private int getThemeStyle() {
        // Keyed by getThemeIndex(), the same index getCurrentColor uses. The default matches
        // case 0.
        switch (preferences.getThemeIndex()) {
            case 0:
                return 2131755292;
            case 1:
                return 2131755295;
            case 2:
                return 2131755293;
            case 3:
                return 2131755297;
            case 4:
                return 2131755291;
            case 5:
                return 2131755290;
            case 6:
                return 2131755289;
            case 7:
                return 2131755294;
            case 8:
                return 2131755296;
            case 9:
                return 2131755288;
            default:
                return 2131755292;
        }
    }

    @StyleRes
    private int getAccentStyle() {
        // Keyed by getAccentIndex(), whose unset value 8 selects the same style as the default.
        switch (preferences.getAccentIndex()) {
            case 0:
                return 2131755017;
            case 1:
                return 2131755023;
            case 2:
                return 2131755019;
            case 3:
                return 2131755027;
            case 4:
                return 2131755015;
            case 5:
                return 2131755013;
            case 6:
                return 2131755011;
            case 7:
                return 2131755021;
            case 8:
                return 2131755025;
            case 9:
                return 2131755009;
            default:
                return 2131755025;
        }
    }

    public int getCurrentColor() {
        // getThemeIndex parses a stored string, so a non-numeric value throws
        // NumberFormatException here.
        return ContextCompat.getColor(context, getColorResource(preferences.getThemeIndex()));
    }

    public void applyTheme(AppCompatActivity activity) {
        // The base theme is set first because both applyStyle calls below layer onto it.
        activity.setTheme(2131755036);
        activity.getTheme().applyStyle(getThemeStyle(), true);
        // Applied last with force true, so the accent style's attributes replace any the theme
        // style set.
        activity.getTheme().applyStyle(getAccentStyle(), true);
    }
}
