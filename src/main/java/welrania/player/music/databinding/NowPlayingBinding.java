/*
 * Declares what the now-playing panel's binding exposes: fourteen non-null views, one nullable
 * layout and a NowPlayingViewModel slot that subclasses fill through setViewModel. The constructor
 * passes the root and the observed-field count to ViewDataBinding and stores each view once.
 */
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

public abstract class NowPlayingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView repeatIcon;

  @NonNull
  public final ImageView shuffleIcon;

  @NonNull
  public final ImageButton previousButton;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ImageButton nextButton;

  @NonNull
  public final ImageButton playPauseButton;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView positionText;

  /**
   * NowPlayingBindingImpl passes null for this view, so callers have to check it before use.
   */
  @Nullable
  public final ConstraintLayout optionalConstraintLayout;

  /**
   * Null until setViewModel runs. executeBindings then falls back to defaults: null images and
   * text, a disabled seek bar and visible controls.
   */
  protected NowPlayingViewModel viewModel;

  protected NowPlayingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ImageView addIcon, ImageView repeatIcon, ImageView shuffleIcon,
      ImageButton previousButton, LinearLayout containerLayout, ImageButton nextButton,
      ImageButton playPauseButton, ImageView closeIcon, ConstraintLayout constraintLayout,
      SeekBar seekBar, ProgressBar progressBar, TextView durationText, TextView titleText,
      TextView positionText, ConstraintLayout optionalConstraintLayout) {
    super(bindingComponent, root, localFieldCount);
    this.addIcon = addIcon;
    this.repeatIcon = repeatIcon;
    this.shuffleIcon = shuffleIcon;
    this.previousButton = previousButton;
    this.containerLayout = containerLayout;
    this.nextButton = nextButton;
    this.playPauseButton = playPauseButton;
    this.closeIcon = closeIcon;
    this.constraintLayout = constraintLayout;
    this.seekBar = seekBar;
    this.progressBar = progressBar;
    this.durationText = durationText;
    this.titleText = titleText;
    this.positionText = positionText;
    this.optionalConstraintLayout = optionalConstraintLayout;
  }

  /**
   * Implementations watch the model as local field 0, mark it wholly dirty and schedule a rebind.
   */
  public abstract void setViewModel(@Nullable NowPlayingViewModel viewModel);
}
