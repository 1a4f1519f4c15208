/*
 * Keeps the now-playing panel's views in step with one NowPlayingViewModel through a 14-bit dirty
 * mask. setViewModel and onChangeViewModel set bits under a lock and request a rebind.
 * executeBindings takes and clears the bits, re-runs only the getters whose mask matches, then
 * writes images, texts, click listeners and seek bar state. Bit 0x1 marks a new or wholly changed
 * model, bits 0x2 to 0x1000 each mark one named property, and 0x2000 is the full refresh from
 * invalidateAll. Every mask includes 0x2001.
 */
package welrania.player.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import welrania.player.music.BR;
import welrania.player.music.R;
import welrania.player.music.viewmodel.MiniNowPlayingViewModel;
import welrania.player.music.viewmodel.NowPlayingViewModel;

public class NowPlayingBindingImpl extends NowPlayingBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // containerLayout and optionalConstraintLayout are found by id in slots 15 and 14. Every other
    // slot comes from layout tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.containerLayout, 15);
    sViewsWithIds.put(R.id.optionalConstraintLayout, 14);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  private final ImageView coverArt;

  /**
   * Starts as all ones; the constructor's invalidateAll replaces it with 0x2000.
   */
  private long mDirtyFlags = -1L;

  public NowPlayingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private NowPlayingBindingImpl(DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // One observed local field: the model, in slot 0.
    super(bindingComponent, root, 1
,       (android.widget.ImageView) bindings[6]
,       (android.widget.ImageView) bindings[4]
,       (android.widget.ImageView) bindings[5]
,       (android.widget.ImageButton) bindings[13]
,       (android.widget.LinearLayout) bindings[15]
,       (android.widget.ImageButton) bindings[10]
,       (android.widget.ImageButton) bindings[12]
,       (android.widget.ImageView) bindings[2]
,       (android.support.constraint.ConstraintLayout) bindings[14]
,       (android.widget.SeekBar) bindings[8]
,       (android.widget.ProgressBar) bindings[11]
,       (android.widget.TextView) bindings[9]
,       (android.widget.TextView) bindings[3]
,       (android.widget.TextView) bindings[7]
,       null
   );
    // Clears the lookup tags on each tagged view before the first bind.
    this.addIcon.setTag(null);
    this.repeatIcon.setTag(null);
    this.shuffleIcon.setTag(null);
    this.previousButton.setTag(null);
    this.nextButton.setTag(null);
    this.playPauseButton.setTag(null);
    this.closeIcon.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // initialize coverArt
    coverArt = (android.widget.ImageView) bindings[1];
    coverArt.setTag(null);
    this.seekBar.setTag(null);
    this.progressBar.setTag(null);
    this.durationText.setTag(null);
    this.titleText.setTag(null);
    this.positionText.setTag(null);
    setRootTag(root);
    // Forces the first pass to write every view, using defaults when no model is set.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment is enough because each mask in executeBindings includes 0x2000.
        mDirtyFlags = 0x2000L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 exists; any other id returns false, so nothing is rebound.
    switch (localFieldId) {
        case 0 :
            return onChangeViewModel((welrania.player.music.viewmodel.NowPlayingViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(NowPlayingViewModel viewModel, int fieldId) {
    // A whole-object change sets 0x1, which every mask shares. All getters then re-run, including
    // the click-listener getters and createSeekBarListener.
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          return true;
    }
    else if (fieldId == BR.coverDrawable) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
          }
          return true;
    }
    else if (fieldId == BR.songName) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
          }
          return true;
    }
    else if (fieldId == BR.repeatIcon) {
      synchronized(this) {
              mDirtyFlags |= 0x8L;
          }
          return true;
    }
    else if (fieldId == BR.shuffleIcon) {
      synchronized(this) {
              mDirtyFlags |= 0x10L;
          }
          return true;
    }
    else if (fieldId == BR.positionText) {
      synchronized(this) {
              mDirtyFlags |= 0x20L;
          }
          return true;
    }
    else if (fieldId == BR.hasSong) {
      synchronized(this) {
              mDirtyFlags |= 0x40L;
          }
          return true;
    }
    else if (fieldId == BR.durationSeconds) {
      synchronized(this) {
              mDirtyFlags |= 0x80L;
          }
          return true;
    }
    else if (fieldId == BR.positionSeconds) {
      synchronized(this) {
              mDirtyFlags |= 0x100L;
          }
          return true;
    }
    else if (fieldId == BR.durationText) {
      synchronized(this) {
              mDirtyFlags |= 0x200L;
          }
          return true;
    }
    else if (fieldId == BR.progressVisibility) {
      synchronized(this) {
              mDirtyFlags |= 0x400L;
          }
          return true;
    }
    else if (fieldId == BR.playModeIcon) {
      synchronized(this) {
              mDirtyFlags |= 0x800L;
          }
          return true;
    }
    else if (fieldId == BR.controlsVisibility) {
      synchronized(this) {
              mDirtyFlags |= 0x1000L;
          }
          return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable NowPlayingViewModel viewModel) {
    // Moves the local-field-0 listener to the new model, so its property notifications reach
    // onChangeViewModel.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of this binding learn that the variable changed, and a rebind is scheduled.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Other variable ids return false and change nothing.
    if (variableId == BR.viewModel) {
      setViewModel((NowPlayingViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taken and cleared under the lock, so notifications arriving mid-pass set bits for the next
    // pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The position starts as a boxed 0 and the duration as null. safeUnbox turns either one into 0
    // when the model gives nothing.
    java.lang.Integer viewModelPositionSeconds = 0;
    int viewModelControlsVisibility = 0;
    android.graphics.drawable.Drawable viewModelPlayModeIcon = null;
    android.view.View.OnClickListener viewModelNextClickListener = null;
    android.view.View.OnClickListener viewModelAddClickListener = null;
    android.view.View.OnClickListener viewModelPrevClickListener = null;
    android.view.View.OnClickListener viewModelShuffleClickListener = null;
    boolean viewModelHasSong = false;
    int viewModelPositionSecondsInt = 0;
    java.lang.String viewModelSongName = null;
    android.graphics.drawable.Drawable viewModelCoverDrawable = null;
    android.view.View.OnClickListener viewModelPlayPauseClickListener = null;
    java.lang.String viewModelPositionText = null;
    java.lang.String viewModelDurationText = null;
    android.view.View.OnClickListener viewModelRepeatMenuClickListener = null;
    android.view.View.OnClickListener viewModelCloseClickListener = null;
    android.widget.SeekBar.OnSeekBarChangeListener viewModelSeekBarListener = null;
    android.graphics.drawable.Drawable viewModelShuffleIcon = null;
    android.graphics.drawable.Drawable viewModelRepeatIcon = null;
    java.lang.Integer viewModelDurationSeconds = null;
    int viewModelDurationSecondsInt = 0;
    int viewModelProgressVisibility = 0;

    // Read once, so the whole pass uses a single model.
    NowPlayingViewModel viewModel = this.viewModel;

    if ((dirtyFlags & 0x3fffL) != 0) {


        // Listeners have no property bit of their own. They are read only for a new model (0x1) or
        // a full refresh (0x2000), so a property notification alone never re-reads them.
        if ((dirtyFlags & 0x2001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.addClickListener
                    viewModelAddClickListener = viewModel.getAddClickListener();
                    // read viewModel.prevClickListener
                    viewModelPrevClickListener = viewModel.getPrevClickListener();
                    // read viewModel.shuffleClickListener
                    viewModelShuffleClickListener = viewModel.getShuffleClickListener();
                    // read viewModel.repeatMenuClickListener
                    viewModelRepeatMenuClickListener = viewModel.getRepeatMenuClickListener();
                    // read viewModel.nextClickListener
                    viewModelNextClickListener = viewModel.getNextClickListener();
                    // read viewModel.closeClickListener
                    viewModelCloseClickListener = viewModel.getCloseClickListener();
                    // read viewModel.playPauseClickListener
                    viewModelPlayPauseClickListener = viewModel.getPlayPauseClickListener();
                    // read viewModel.createSeekBarListener()
                    viewModelSeekBarListener = viewModel.createSeekBarListener();
                }
        }
        if ((dirtyFlags & 0x2011L) != 0) {

                if (viewModel != null) {
                    // read viewModel.shuffleIcon
                    viewModelShuffleIcon = viewModel.getShuffleIcon();
                }
        }
        if ((dirtyFlags & 0x2005L) != 0) {

                if (viewModel != null) {
                    // read viewModel.songName
                    viewModelSongName = viewModel.getSongName();
                }
        }
        if ((dirtyFlags & 0x2041L) != 0) {

                if (viewModel != null) {
                    // read viewModel.hasSong
                    viewModelHasSong = viewModel.hasSong();
                }
        }
        if ((dirtyFlags & 0x2801L) != 0) {

                if (viewModel != null) {
                    // read viewModel.playModeIcon
                    viewModelPlayModeIcon = viewModel.getPlayModeIcon();
                }
        }
        if ((dirtyFlags & 0x2003L) != 0) {

                if (viewModel != null) {
                    // read viewModel.coverDrawable
                    viewModelCoverDrawable = viewModel.getCoverDrawable();
                }
        }
        if ((dirtyFlags & 0x3001L) != 0) {

                if (viewModel != null) {
                    // read viewModel.controlsVisibility
                    viewModelControlsVisibility = viewModel.getControlsVisibility();
                }
        }
        if ((dirtyFlags & 0x2081L) != 0) {

                if (viewModel != null) {
                    // read viewModel.durationSeconds
                    viewModelDurationSeconds = viewModel.getDurationSeconds();
                }


                // a null value unboxes to 0
                viewModelDurationSecondsInt = ViewDataBinding.safeUnbox(viewModelDurationSeconds);
        }
        if ((dirtyFlags & 0x2021L) != 0) {

                if (viewModel != null) {
                    // read viewModel.positionText
                    viewModelPositionText = viewModel.getPositionText();
                }
        }
        if ((dirtyFlags & 0x2101L) != 0) {

                if (viewModel != null) {
                    // read viewModel.positionSeconds
                    viewModelPositionSeconds = viewModel.getPositionSeconds();
                }


                // A null position puts the seek bar's progress at 0.
                viewModelPositionSecondsInt = ViewDataBinding.safeUnbox(viewModelPositionSeconds);
        }
        if ((dirtyFlags & 0x2201L) != 0) {

                if (viewModel != null) {
                    // read viewModel.durationText
                    viewModelDurationText = viewModel.getDurationText();
                }
        }
        if ((dirtyFlags & 0x2009L) != 0) {

                if (viewModel != null) {
                    // read viewModel.repeatIcon
                    viewModelRepeatIcon = viewModel.getRepeatIcon();
                }
        }
        if ((dirtyFlags & 0x2401L) != 0) {

                if (viewModel != null) {
                    // read viewModel.progressVisibility
                    viewModelProgressVisibility = viewModel.getProgressVisibility();
                }
        }
    }
    // With no model every listener here is null, which replaces handlers set on an earlier pass.
    if ((dirtyFlags & 0x2001L) != 0) {

        this.addIcon.setOnClickListener(viewModelAddClickListener);
        this.repeatIcon.setOnClickListener(viewModelRepeatMenuClickListener);
        this.shuffleIcon.setOnClickListener(viewModelShuffleClickListener);
        this.previousButton.setOnClickListener(viewModelPrevClickListener);
        this.nextButton.setOnClickListener(viewModelNextClickListener);
        this.playPauseButton.setOnClickListener(viewModelPlayPauseClickListener);
        this.closeIcon.setOnClickListener(viewModelCloseClickListener);
        // progressBar gets the same listener as playPauseButton, so both trigger one handler.
        MiniNowPlayingViewModel.bindSeekBarListener(this.seekBar, viewModelSeekBarListener);
        this.progressBar.setOnClickListener(viewModelPlayPauseClickListener);
    }
    if ((dirtyFlags & 0x2009L) != 0) {

        // A null drawable, as when there is no model, leaves repeatIcon without an image.
        // shuffleIcon, playPauseButton and coverArt follow the same rule.
        android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.repeatIcon, viewModelRepeatIcon);
    }
    if ((dirtyFlags & 0x2011L) != 0) {

        android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.shuffleIcon, viewModelShuffleIcon);
    }
    if ((dirtyFlags & 0x2801L) != 0) {

        // playPauseButton's image follows property 19 (0x800), while its visibility follows
        // property 2 (0x1000). Each one updates separately.
        android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playPauseButton, viewModelPlayModeIcon);
    }
    if ((dirtyFlags & 0x3001L) != 0) {

        // With no model the visibility stays 0, which is View.VISIBLE, so the button remains
        // shown.
        this.playPauseButton.setVisibility(viewModelControlsVisibility);
    }
    if ((dirtyFlags & 0x2003L) != 0) {

        android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.coverArt, viewModelCoverDrawable);
    }
    if ((dirtyFlags & 0x2041L) != 0) {

        // viewModelHasSong defaults to false, so a null model disables the seek bar.
        this.seekBar.setEnabled(viewModelHasSong);
    }
    if ((dirtyFlags & 0x2081L) != 0) {

        // For example, a durationSeconds of 245 and a positionSeconds of 60 leave the bar at 60 of
        // 245. A missing duration gives a max of 0.
        this.seekBar.setMax(viewModelDurationSecondsInt);
    }
    if ((dirtyFlags & 0x2101L) != 0) {

        // Progress comes from positionSeconds (id 18, bit 0x100), while max comes from
        // durationSeconds (id 8, bit 0x80). Each one rebinds independently.
        android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, viewModelPositionSecondsInt);
    }
    if ((dirtyFlags & 0x2401L) != 0) {

        // The default visibility of 0 means progressBar stays shown when there is no model.
        this.progressBar.setVisibility(viewModelProgressVisibility);
    }
    if ((dirtyFlags & 0x2201L) != 0) {

        // The durationText and positionText views read different properties: durationText (id 5,
        // 0x200) and positionText (id 4, 0x20).
        android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, viewModelDurationText);
    }
    if ((dirtyFlags & 0x2005L) != 0) {

        // With no model, titleText, durationText and positionText receive null text.
        android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelSongName);
    }
    if ((dirtyFlags & 0x2021L) != 0) {

        android.databinding.adapters.TextViewBindingAdapter.setText(this.positionText, viewModelPositionText);
    }
  }
}
