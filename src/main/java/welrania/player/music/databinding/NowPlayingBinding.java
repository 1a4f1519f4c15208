package welrania.player.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import welrania.player.music.viewmodel.NowPlayingViewModel;

/**
 * Holds the now-playing layout's views and its view model. Every view field is non-null except
 * optionalConstraintLayout.
 */
public abstract class NowPlayingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewOne;

  @NonNull
  public final ImageView imageViewTwo;

  @NonNull
  public final ImageView imageViewThree;

  @NonNull
  public final ImageButton buttonOne;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageButton buttonTwo;

  @NonNull
  public final ImageButton buttonThree;

  @NonNull
  public final ImageView imageViewFour;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  /**
   * May be null. NowPlayingBindingImpl always passes null here, so callers must check before use.
   */
  @Nullable
  public final ConstraintLayout optionalConstraintLayout;

  /**
   * Read once per bind pass. A null model clears the listeners and images and leaves visibilities
   * at 0.
   */
  protected NowPlayingViewModel viewModel;

  protected NowPlayingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ImageView imageViewOne, ImageView imageViewTwo, ImageView imageViewThree,
      ImageButton buttonOne, LinearLayout containerLayout, ImageButton buttonTwo,
      ImageButton buttonThree, ImageView imageViewFour, ConstraintLayout constraintLayout,
      SeekBar seekBar, ProgressBar progressBar, TextView textOne, TextView textTwo,
      TextView textThree, ConstraintLayout optionalConstraintLayout) {
    // NowPlayingBindingImpl passes 1 here: only the view model itself is observed.
    super(bindingComponent, root, localFieldCount);
    this.imageViewOne = imageViewOne;
    this.imageViewTwo = imageViewTwo;
    this.imageViewThree = imageViewThree;
    this.buttonOne = buttonOne;
    this.containerLayout = containerLayout;
    this.buttonTwo = buttonTwo;
    this.buttonThree = buttonThree;
    this.imageViewFour = imageViewFour;
    this.constraintLayout = constraintLayout;
    this.seekBar = seekBar;
    this.progressBar = progressBar;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.optionalConstraintLayout = optionalConstraintLayout;
  }

  /**
   * Only marks the binding dirty and requests a rebind. Views update on the later bind pass, not
   * inside this call.
   */
  public abstract void setViewModel(@Nullable NowPlayingViewModel viewModel);
}
