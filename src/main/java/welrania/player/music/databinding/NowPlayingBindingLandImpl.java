/*
 * Keeps the landscape now-playing views in step with a NowPlayingViewModel. setViewModel observes
 * the model as local field 0 and sets 0x1, onFieldChange maps property events to bits 0x2 through
 * 0x1000, and invalidateAll sets 0x2000. Each of these paths leads the base class to call
 * executeBindings. That method snapshots and clears mDirtyFlags under the lock, reads only the
 * properties whose masks overlap the snapshot, and then writes the same set of views. Click
 * listeners and the seek bar listener are refetched only on a model swap or a full invalidation.
 */
package welrania.player.music.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import welrania.player.music.BR;
import welrania.player.music.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import welrania.player.music.viewmodel.MiniNowPlayingViewModel;
import welrania.player.music.viewmodel.NowPlayingViewModel;

/**
 * Binds the landscape now playing layout to a NowPlayingViewModel. Each observed view-model
 * property has its own dirty bit, and executeBindings rewrites only the views whose bits are set.
 */
public class NowPlayingBindingLandImpl extends NowPlayingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These three views are located by resource id and placed in slots 14, 15 and 16. None of
        // them receives a bound value in executeBindings.
        sViewsWithIds.put(R.id.title, 14);
        sViewsWithIds.put(2131296456, 15);
        sViewsWithIds.put(2131296324, 16);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final ImageView coverArt;

    public NowPlayingBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root
             ) {
        // 17 slots: 0 is the root LinearLayout, 6 is the cover image, 14 to 16 are the id-mapped
        // views and the rest are tagged views handed to the base.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private NowPlayingBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed objects, which is only the view model at local field id
        // 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageView) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[15]
            , (android.widget.SeekBar) bindings[8]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.support.constraint.ConstraintLayout) bindings[14]
            );
        this.addIcon.setTag(null);
        this.repeatIcon.setTag(null);
        this.shuffleIcon.setTag(null);
        this.previousButton.setTag(null);
        this.nextButton.setTag(null);
        this.playPauseButton.setTag(null);
        this.closeIcon.setTag(null);
        // The root and the cover image go into this class's own fields; coverDrawable is applied
        // to this coverArt.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.coverArt = (android.widget.ImageView) bindings[6];
        this.coverArt.setTag(null);
        this.seekBar.setTag(null);
        this.progressBar.setTag(null);
        this.durationText.setTag(null);
        this.titleText.setTag(null);
        this.positionText.setTag(null);
        setRootTag(root);
        // Only 0x2000 stays set, and it is part of every view mask, so the first pass fills all
        // views even with no model. The values then fall back to null, false or 0.
        invalidateAll();
    }
    /**
     * Assigns rather than ORs, since 0x2000 alone already selects every read and write.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // Only local field 0, the view model, is observed; returning true asks the base to
        // schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((NowPlayingViewModel) variable, fieldId);
        }
        return false;
    }
    // maps a changed property id of the view model to its dirty bit
    private boolean onViewModelChanged(NowPlayingViewModel variable, int fieldId) {
        // Each known property ORs in its bit and returns true, while other ids return false and
        // change nothing. Example: a positionText event sets 0x20, and only the 0x2021 mask
        // matches it, so only positionText is reread and rewritten.
        switch (fieldId) {
            // _all sets 0x1, the same bit as a model swap, which every mask includes, so all views
            // refresh.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.songName: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.repeatIcon: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.shuffleIcon: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.coverDrawable: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.positionText: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.hasSong: {
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case BR.durationSeconds: {
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case BR.positionSeconds: {
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case BR.durationText: {
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case BR.progressVisibility: {
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case BR.playModeIcon: {
                synchronized(this) {
                    mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case BR.controlsVisibility: {
                synchronized(this) {
                    mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable NowPlayingViewModel viewModel) {
        // Moves the change listener from the previous model to this one before the field is
        // stored; with null the binding only stops listening.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1 makes the next pass reread every property and listener from the new model.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the binding itself, then schedules executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // viewModel is the only variable; any other id gets false.
        if (variableId == BR.viewModel) {
            setViewModel((NowPlayingViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together under the lock means an event arriving while
        // views are updated sets new bits and triggers another pass rather than being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so a single pass never mixes two models.
        NowPlayingViewModel viewModel = this.viewModel;
        // These defaults reach the views when the model is null: null text, drawables and
        // listeners, a disabled seek bar with max and progress 0, and visibility 0, which is
        // View.VISIBLE.
        java.lang.String songNameViewModelGetSongName = null;
        java.lang.String positionTextViewModelGetPositionText = null;
        int androidDatabindingViewDataBindingSafeUnboxPositionSeconds = 0;
        boolean hasSongViewModelHasSong = false;
        android.graphics.drawable.Drawable playModeIconViewModelGetPlayModeIcon = null;
        android.view.View.OnClickListener prevClickListenerViewModelGetPrevClickListener = null;
        android.view.View.OnClickListener playPauseClickListenerViewModelGetPlayPauseClickListener = null;
        android.graphics.drawable.Drawable repeatIconViewModelGetRepeatIcon = null;
        android.view.View.OnClickListener addClickListenerViewModelGetAddClickListener = null;
        java.lang.String durationTextViewModelGetDurationText = null;
        int androidDatabindingViewDataBindingSafeUnboxDurationSeconds = 0;
        android.graphics.drawable.Drawable shuffleIconViewModelGetShuffleIcon = null;
        android.view.View.OnClickListener nextClickListenerViewModelGetNextClickListener = null;
        int progressVisibility = 0;
        android.view.View.OnClickListener repeatMenuClickListenerViewModelGetRepeatMenuClickListener = null;
        android.view.View.OnClickListener shuffleClickListenerViewModelGetShuffleClickListener = null;
        android.widget.SeekBar.OnSeekBarChangeListener seekBarListenerViewModelCreateSeekBarListener = null;
        android.view.View.OnClickListener closeClickListenerViewModelGetCloseClickListener = null;
        int controlsVisibility = 0;
        android.graphics.drawable.Drawable coverDrawableViewModelGetCoverDrawable = null;


        // 0x3fff spans all fourteen bits. Each inner mask is one property bit plus 0x1 and 0x2000,
        // and the matching write block uses the identical mask, so no value is read without being
        // applied.
        if ((dirtyFlags & 0x3fffL) != 0) {


                // Listeners have no property bit, so a listener the model swaps out later is
                // picked up only after setViewModel or invalidateAll.
                if ((dirtyFlags & 0x2001L) != 0 && viewModel != null) {
                    // read viewModel.prevClickListener
                    prevClickListenerViewModelGetPrevClickListener = viewModel.getPrevClickListener();
                    // read viewModel.playPauseClickListener
                    playPauseClickListenerViewModelGetPlayPauseClickListener = viewModel.getPlayPauseClickListener();
                    // read viewModel.addClickListener
                    addClickListenerViewModelGetAddClickListener = viewModel.getAddClickListener();
                    // read viewModel.getCloseClickListener()
                    closeClickListenerViewModelGetCloseClickListener = viewModel.getCloseClickListener();
                    // read viewModel.getShuffleClickListener()
                    shuffleClickListenerViewModelGetShuffleClickListener = viewModel.getShuffleClickListener();
                    // read viewModel.nextClickListener
                    nextClickListenerViewModelGetNextClickListener = viewModel.getNextClickListener();
                    // createSeekBarListener is called anew on every model swap or full
                    // invalidation, not on property events.
                    seekBarListenerViewModelCreateSeekBarListener = viewModel.createSeekBarListener();
                    // read viewModel.getRepeatMenuClickListener()
                    repeatMenuClickListenerViewModelGetRepeatMenuClickListener = viewModel.getRepeatMenuClickListener();
                }

                if ((dirtyFlags & 0x2009L) != 0 && viewModel != null) {
                    // read viewModel.shuffleIcon
                    shuffleIconViewModelGetShuffleIcon = viewModel.getShuffleIcon();
                }

                if ((dirtyFlags & 0x2003L) != 0 && viewModel != null) {
                    // read viewModel.songName
                    songNameViewModelGetSongName = viewModel.getSongName();
                }

                if ((dirtyFlags & 0x2041L) != 0 && viewModel != null) {
                    // read viewModel.hasSong
                    hasSongViewModelHasSong = viewModel.hasSong();
                }

                if ((dirtyFlags & 0x2801L) != 0 && viewModel != null) {
                    // read viewModel.getPlayModeIcon
                    playModeIconViewModelGetPlayModeIcon = viewModel.getPlayModeIcon();
                }

                if ((dirtyFlags & 0x2011L) != 0 && viewModel != null) {
                    // read viewModel.getCoverDrawable()
                    coverDrawableViewModelGetCoverDrawable = viewModel.getCoverDrawable();
                }

                if ((dirtyFlags & 0x3001L) != 0 && viewModel != null) {
                    // read viewModel.controlsVisibility
                    controlsVisibility = viewModel.getControlsVisibility();
                }

                // This read runs for a null model too: safeUnbox maps the null to 0, so the seek
                // bar max resets to 0.
                if ((dirtyFlags & 0x2081L) != 0) {
                    // read viewModel.durationSeconds
                    androidDatabindingViewDataBindingSafeUnboxDurationSeconds = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getDurationSeconds() : null);
                }

                if ((dirtyFlags & 0x2021L) != 0 && viewModel != null) {
                    // read viewModel.positionText
                    positionTextViewModelGetPositionText = viewModel.getPositionText();
                }

                // The value is boxed and unboxed again, and it is 0 when there is no model.
                if ((dirtyFlags & 0x2101L) != 0) {
                    // read viewModel.positionSeconds
                    androidDatabindingViewDataBindingSafeUnboxPositionSeconds = ViewDataBinding.safeUnbox(java.lang.Integer.valueOf(viewModel != null ? viewModel.getPositionSeconds() : 0));
                }

                if ((dirtyFlags & 0x2201L) != 0 && viewModel != null) {
                    // read viewModel.getDurationText
                    durationTextViewModelGetDurationText = viewModel.getDurationText();
                }

                if ((dirtyFlags & 0x2005L) != 0 && viewModel != null) {
                    // read viewModel.repeatIcon
                    repeatIconViewModelGetRepeatIcon = viewModel.getRepeatIcon();
                }

                if ((dirtyFlags & 0x2401L) != 0 && viewModel != null) {
                    // read viewModel.getProgressVisibility()
                    progressVisibility = viewModel.getProgressVisibility();
                }
            }


        // The progress bar shares the play/pause listener, so tapping it acts like the play/pause
        // button.
        if ((dirtyFlags & 0x2001L) != 0) {

            this.addIcon.setOnClickListener(addClickListenerViewModelGetAddClickListener);
            this.repeatIcon.setOnClickListener(repeatMenuClickListenerViewModelGetRepeatMenuClickListener);
            this.shuffleIcon.setOnClickListener(shuffleClickListenerViewModelGetShuffleClickListener);
            this.previousButton.setOnClickListener(prevClickListenerViewModelGetPrevClickListener);
            this.nextButton.setOnClickListener(nextClickListenerViewModelGetNextClickListener);
            this.playPauseButton.setOnClickListener(playPauseClickListenerViewModelGetPlayPauseClickListener);
            this.closeIcon.setOnClickListener(closeClickListenerViewModelGetCloseClickListener);
            MiniNowPlayingViewModel.bindSeekBarListener(this.seekBar, seekBarListenerViewModelCreateSeekBarListener);
            this.progressBar.setOnClickListener(playPauseClickListenerViewModelGetPlayPauseClickListener);
        }
        if ((dirtyFlags & 0x2005L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.repeatIcon, repeatIconViewModelGetRepeatIcon);
        }
        if ((dirtyFlags & 0x2009L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.shuffleIcon, shuffleIconViewModelGetShuffleIcon);
        }
        // playPauseButton takes its image from playModeIcon (0x800) and its visibility from
        // controlsVisibility (0x1000). These are two independent bits, so one can change without
        // the other.
        if ((dirtyFlags & 0x2801L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playPauseButton, playModeIconViewModelGetPlayModeIcon);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            this.playPauseButton.setVisibility(controlsVisibility);
        }
        if ((dirtyFlags & 0x2011L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.coverArt, coverDrawableViewModelGetCoverDrawable);
        }
        if ((dirtyFlags & 0x2041L) != 0) {

            this.seekBar.setEnabled(hasSongViewModelHasSong);
        }
        if ((dirtyFlags & 0x2081L) != 0) {

            // Max is applied before progress. A SeekBar clamps progress to its max, so if duration
            // moves from 0 to 240 and position to 30 in one pass, progress stays 30 instead of 0.
            this.seekBar.setMax(androidDatabindingViewDataBindingSafeUnboxDurationSeconds);
        }
        if ((dirtyFlags & 0x2101L) != 0) {

            android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, androidDatabindingViewDataBindingSafeUnboxPositionSeconds);
        }
        if ((dirtyFlags & 0x2401L) != 0) {

            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x2201L) != 0) {

            // The duration and position labels follow their own text properties, separate from the
            // seconds values that drive the seek bar, so labels and seek bar refresh
            // independently.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, durationTextViewModelGetDurationText);
        }
        if ((dirtyFlags & 0x2003L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, songNameViewModelGetSongName);
        }
        if ((dirtyFlags & 0x2021L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.positionText, positionTextViewModelGetPositionText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
