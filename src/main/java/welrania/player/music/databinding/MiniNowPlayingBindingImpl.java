/*
 * Pushes MiniNowPlayingViewModel values into the mini player views and rewrites only what changed.
 * onFieldChange turns each property event into one dirty bit in mDirtyFlags. setViewModel sets 0x1
 * and invalidateAll sets 0x200, and each view's mask includes both of these bits. Each path leads
 * the base class to call executeBindings. That method takes and clears the bits under the lock,
 * then reads and writes only the views whose masks overlap them. Every read and write of
 * mDirtyFlags is synchronized on this binding.
 */
package welrania.player.music.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import welrania.player.music.BR;
import welrania.player.music.viewmodel.MiniNowPlayingViewModel;

public class MiniNowPlayingBindingImpl extends MiniNowPlayingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry tells mapBindings to find a view by resource id and put it in the given slot.
        // Slots 8 and 9 become miniPlayerContainer and rootLayout, and neither receives a bound
        // value.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296583, 8);
        sViewsWithIds.put(2131296632, 9);
    }
    // views
    @NonNull
    private final FrameLayout rootFrame;

    public MiniNowPlayingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root
             ) {
        // mapBindings scans root once into a 10-slot array, indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MiniNowPlayingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root FrameLayout, slots 1 to 7 are tagged views and slots 8 and 9 come
        // from sViewsWithIds. The 1 is the single observed object, the view model at local field
        // id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.SeekBar) bindings[7]
            , (android.widget.ProgressBar) bindings[4]
            , (android.support.constraint.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            );
        this.previousButton.setTag(null);
        this.nextButton.setTag(null);
        this.playPauseButton.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.albumArt.setTag(null);
        this.seekBar.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Leaves only 0x200 set, so the first pass fills every view even before a view model
        // exists; those values fall back to null, false or 0.
        invalidateAll();
    }
    /**
     * Assigns instead of ORing, because 0x200 alone already selects every read and write.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x200L;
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
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((MiniNowPlayingViewModel) variable, fieldId);
        }
        return false;
    }
    // maps a changed property id of the view model to its dirty bit
    private boolean onViewModelChanged(MiniNowPlayingViewModel variable, int fieldId) {
        // Returning true makes the base schedule a rebind, and an unknown property id returns
        // false. Example: a songName event sets 0x4, and only the 0x205 mask overlaps it, so
        // titleText alone is reread and rewritten.
        switch (fieldId) {
            // _all sets the same bit as a model swap, so every view refreshes.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.coverDrawable: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.songName: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.progressVisibility: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.playModeIcon: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.controlsVisibility: {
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
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MiniNowPlayingViewModel viewModel) {
        // Moves the change listener from the previous model to the new one before the field is
        // stored; with null the binding just stops listening.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the binding itself that its viewModel variable changed, then
        // schedules the pass that applies it.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // viewModel is the only variable, so every other id is rejected with false.
        if (variableId == BR.viewModel) {
            setViewModel((MiniNowPlayingViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step. A change that lands while views are
            // being written sets fresh bits and gets its own later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MiniNowPlayingViewModel viewModel = this.viewModel;
        // When the view model is null these defaults reach the views: null listeners, drawables
        // and text, a disabled seek bar with max and progress 0, and visibility 0, which is
        // View.VISIBLE.
        android.graphics.drawable.Drawable playModeIconViewModelGetPlayModeIcon = null;
        android.view.View.OnClickListener prevClickListenerViewModelGetPrevClickListener = null;
        int androidDatabindingViewDataBindingSafeUnboxPositionSeconds = 0;
        boolean hasSongViewModelHasSong = false;
        java.lang.String songNameViewModelGetSongName = null;
        android.widget.SeekBar.OnSeekBarChangeListener seekBarListenerViewModelCreateSeekBarListener = null;
        int androidDatabindingViewDataBindingSafeUnboxDurationSeconds = 0;
        int controlsVisibility = 0;
        int progressVisibility = 0;
        android.view.View.OnClickListener playPauseClickListenerViewModelGetPlayPauseClickListener = null;
        android.graphics.drawable.Drawable coverDrawableViewModelGetCoverDrawable = null;
        android.view.View.OnClickListener nextClickListenerViewModelGetNextClickListener = null;

        // 0x3ff covers all ten bits. Each inner mask is one property bit plus 0x1 and 0x200, and
        // the write block below uses the identical mask, so a value is read only when it is also
        // applied.
        if ((dirtyFlags & 0x3ffL) != 0) {


                // Listeners have no property bit of their own, so they are refetched only on a
                // model swap or a full invalidation (0x201). createSeekBarListener is called again
                // each such time.
                if ((dirtyFlags & 0x201L) != 0 && viewModel != null) {
                    // read viewModel.prevClickListener
                    prevClickListenerViewModelGetPrevClickListener = viewModel.getPrevClickListener();
                    // read viewModel.playPauseClickListener
                    playPauseClickListenerViewModelGetPlayPauseClickListener = viewModel.getPlayPauseClickListener();
                    // read viewModel.nextClickListener
                    nextClickListenerViewModelGetNextClickListener = viewModel.getNextClickListener();
                    // read viewModel.createSeekBarListener()
                    seekBarListenerViewModelCreateSeekBarListener = viewModel.createSeekBarListener();
                }

                if ((dirtyFlags & 0x205L) != 0 && viewModel != null) {
                    // read viewModel.songName
                    songNameViewModelGetSongName = viewModel.getSongName();
                }

                if ((dirtyFlags & 0x211L) != 0 && viewModel != null) {
                    // read viewModel.playModeIcon
                    playModeIconViewModelGetPlayModeIcon = viewModel.getPlayModeIcon();
                }

                if ((dirtyFlags & 0x241L) != 0 && viewModel != null) {
                    // read viewModel.hasSong
                    hasSongViewModelHasSong = viewModel.hasSong();
                }

                if ((dirtyFlags & 0x203L) != 0 && viewModel != null) {
                    // read viewModel.coverDrawable
                    coverDrawableViewModelGetCoverDrawable = viewModel.getCoverDrawable();
                }

                if ((dirtyFlags & 0x221L) != 0 && viewModel != null) {
                    // read viewModel.controlsVisibility
                    controlsVisibility = viewModel.getControlsVisibility();
                }

                // This read runs even for a null model, where safeUnbox turns the null into 0 and
                // the seek bar max drops to 0.
                if ((dirtyFlags & 0x281L) != 0) {
                    // read viewModel.durationSeconds
                    androidDatabindingViewDataBindingSafeUnboxDurationSeconds = ViewDataBinding.safeUnbox(viewModel != null ? viewModel.getDurationSeconds() : null);
                }

                if ((dirtyFlags & 0x301L) != 0) {
                    // read viewModel.positionSeconds
                    androidDatabindingViewDataBindingSafeUnboxPositionSeconds = ViewDataBinding.safeUnbox(java.lang.Integer.valueOf(viewModel != null ? viewModel.getPositionSeconds() : 0));
                }

                if ((dirtyFlags & 0x209L) != 0 && viewModel != null) {
                    // read viewModel.getProgressVisibility()
                    progressVisibility = viewModel.getProgressVisibility();
                }
            }
        // The progress bar gets the play/pause listener as well, so tapping it does the same as
        // the play/pause button.
        if ((dirtyFlags & 0x201L) != 0) {

            this.previousButton.setOnClickListener(prevClickListenerViewModelGetPrevClickListener);
            this.nextButton.setOnClickListener(nextClickListenerViewModelGetNextClickListener);
            this.playPauseButton.setOnClickListener(playPauseClickListenerViewModelGetPlayPauseClickListener);
            MiniNowPlayingViewModel.bindSeekBarListener(this.seekBar, seekBarListenerViewModelCreateSeekBarListener);
            this.progressBar.setOnClickListener(playPauseClickListenerViewModelGetPlayPauseClickListener);
        }
        // playModeIcon and controlsVisibility both target playPauseButton but carry separate bits,
        // 0x10 and 0x20, so an icon change leaves visibility alone.
        if ((dirtyFlags & 0x211L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playPauseButton, playModeIconViewModelGetPlayModeIcon);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            this.playPauseButton.setVisibility(controlsVisibility);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.albumArt, coverDrawableViewModelGetCoverDrawable);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            this.seekBar.setEnabled(hasSongViewModelHasSong);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            // Max is written before progress. A SeekBar clamps progress to its max, so if duration
            // goes from 0 to 240 and position to 30 in one pass, progress stays 30 instead of
            // being clamped to 0.
            this.seekBar.setMax(androidDatabindingViewDataBindingSafeUnboxDurationSeconds);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, androidDatabindingViewDataBindingSafeUnboxPositionSeconds);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, songNameViewModelGetSongName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
