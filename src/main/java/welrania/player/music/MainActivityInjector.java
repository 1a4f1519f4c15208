package welrania.player.music;

import welrania.player.music.event.ThemeHelper;

/**
 * An AdManager goes into updateChecker and a ThemeHelper into startupHelper.
 */
public final class MainActivityInjector {

  public static void injectStartupHelper(MainActivity mainActivity,
      ThemeHelper startupHelper) {
    mainActivity.startupHelper = startupHelper;
  }

  public static void injectUpdateChecker(MainActivity mainActivity,
      AdManager updateChecker) {
    mainActivity.updateChecker = updateChecker;
  }
}
