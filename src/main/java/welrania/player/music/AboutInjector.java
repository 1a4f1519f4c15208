/*
 * Writes a PreferenceStore and a ThemeHelper straight into an About instance's package-visible
 * fields, one static setter per field, with no null checks.
 */
package welrania.player.music;

import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ThemeHelper;

public final class AboutInjector {
  public static void injectPreferences(About about,
      PreferenceStore preferences) {
    about.preferences = preferences;
  }

  public static void injectThemeHelper(About about,
      ThemeHelper themeHelper) {
    about.themeHelper = themeHelper;
  }
}
