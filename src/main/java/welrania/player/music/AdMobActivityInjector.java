/*
 * Stores the given AdManager in the activity's package-visible ads field.
 */
package welrania.player.music;

public final class AdMobActivityInjector {
  public static void injectAds(AdMobActivity activity, AdManager ads) {
    activity.ads = ads;
  }
}
