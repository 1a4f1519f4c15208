/*
 * Integer ids for the observable properties and binding variables, matched by value in the
 * bindings' switch statements and in setVariable; DataBinderMapper.convertBrIdToString finds a
 * name by scanning these public fields.
 */
package welrania.player.music;

/**
 * Property ids of the data binding layouts and view models. Some bindings use these values as
 * literals, so they stay fixed.
 */
public class BR {
  /**
   * Id 0 stands for every property at once; NowPlayingBindingLandImpl maps it to bit 0x1, which is
   * in every one of its masks.
   */
  public static final int _all = 0;
  public static final int coverDrawable = 1;
  public static final int controlsVisibility = 2;
  public static final int toggleSheetState = 3;
  public static final int positionText = 4;
  public static final int durationText = 5;
  public static final int bottomSheetCallback = 6;
  public static final int viewVisibilityNowPlaying = 7;
  public static final int durationSeconds = 8;
  public static final int songName = 9;
  public static final int repeatIcon = 10;
  public static final int pauseVisibility = 11;
  public static final int hasSong = 12;
  public static final int downloadVisibility = 13;
  public static final int toolBarHeight = 14;
  public static final int peekHeight = 15;
  public static final int progressVisibility = 17;
  public static final int positionSeconds = 18;
  public static final int playModeIcon = 19;
  public static final int viewModel = 20;
  public static final int shuffleIcon = 21;
  public static final int viewVisibilityCoordinator = 22;
}
