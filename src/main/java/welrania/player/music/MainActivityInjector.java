package welrania.player.music;

import welrania.player.music.event.ThemeHelper;

/**
 * An AdManager goes into adManager and a ThemeHelper into themeHelper.
 */
public final class MainActivityInjector {

  public static void injectThemeHelper(MainActivity mainActivity,
      ThemeHelper themeHelper) {
    mainActivity.themeHelper = themeHelper;
  }

  public static void injectAdManager(MainActivity mainActivity,
      AdManager adManager) {
    mainActivity.adManager = adManager;
  }
}
