package welrania.player.music;

import welrania.player.music.event.ThemeHelper;

/**
 * Sets a dependency of a SettingsActivity from outside the activity. The write goes straight to
 * the themeHelper field, so that field must stay visible within this package; making it private
 * breaks compilation here.
 */
public final class SettingsActivityInjector {
  public static void injectThemeHelper(SettingsActivity instance, ThemeHelper themeHelper) {
    // Stored as given, null included; a later call replaces the earlier value.
    instance.themeHelper = themeHelper;
  }
}
