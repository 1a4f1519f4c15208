/*
 * Binds one playlist row to a BasePlaylistViewModel. Setting the view model, or a change reported
 * by it, ORs a bit into mDirtyFlags and asks for a rebind; executeBindings later snapshots and
 * clears the bits and applies only the values they call for. Bit 0x1 means the whole model
 * changed, 0x2 the property with field id 9, and 0x4 a full invalidation. Every read and write of
 * mDirtyFlags happens under the object's lock, so bits set from another thread are not lost
 * between the snapshot and the clear.
 */
package welrania.player.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import welrania.player.music.BR;
import welrania.player.music.R;
import welrania.player.music.viewmodel.BasePlaylistViewModel;

public class PlaylistItemBinding extends BasePlaylistItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1, so all bits are set until the constructor's invalidateAll replaces the value
     * with 0x4; any nonzero value means a rebind is pending.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final ConstraintLayout root;

    public PlaylistItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 4-slot array by binding index; no
        // included layouts or id-only views are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PlaylistItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the title, 2 the play icon and 3 the menu icon; the single local field slot
        // holds the observed view model.
        super(bindingComponent, root, 1
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (TextView) bindings[1]
        );
        this.root = (ConstraintLayout) bindings[0];
        // Each view is now held in a field, so its tag is cleared; setRootTag then attaches this
        // binding to the root.
        this.root.setTag(null);
        this.playIcon.setTag(null);
        this.menuIcon.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Forces a first full bind so the row shows the view model's values before any change is
        // reported.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 0x4 alone is enough because both masks in executeBindings,
            // 0x7 and 0x5, include it.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
        case 0 :
            // Slot 0 is the view model registered in setViewModel; a true result tells the base
            // class a rebind is needed.
            return onChangeViewModel((BasePlaylistViewModel) variable, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(BasePlaylistViewModel viewModel, int fieldId) {
        // field id 0 means every property of the view model changed
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable BasePlaylistViewModel viewModel) {
        // Moves the change listener from the old view model to the new one, or drops it for null,
        // so later property changes reach onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only the viewModel variable and returns false for any other id; a value of
        // another type under that id fails the cast.
        if (variableId == BR.viewModel) {
            setViewModel((BasePlaylistViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change flagged while the views are being
            // updated lands in a fresh mDirtyFlags and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BasePlaylistViewModel viewModel = mViewModel;
        String viewModelPlaylistName = null;
        int playIconTint = 0;
        View.OnClickListener viewModelMenuClickListener = null;
        boolean viewModelIsSaved = false;
        int viewModelWebIdVisibility = 0;
        View.OnClickListener viewModelFavoriteClickListener = null;

        // Mask 0x7 covers all three bits, so the title is re-read on any pending work; with a null
        // view model the title is set from null.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.playlistName
                viewModelPlaylistName = viewModel.getPlaylistName();
            }
        }
        // Mask 0x5 skips the 0x2-only case, so a change to that single property leaves the
        // listeners, visibility and tint as they were.
        if ((dirtyFlags & 0x5L) != 0) {



            if (viewModel != null) {
                // read viewModel.favoriteClickListener
                viewModelFavoriteClickListener = viewModel.getFavoriteClickListener();
                // read viewModel.webIdVisibility
                viewModelWebIdVisibility = viewModel.getWebIdVisibility();
                // read viewModel.menuClickListener
                viewModelMenuClickListener = viewModel.getMenuClickListener();
                // read viewModel.isSaved
                viewModelIsSaved = viewModel.isSaved();
            }

            // With a null view model isSaved stays false, so the unsaved tint is used.
            boolean isSaved = safeUnbox(viewModelIsSaved);
            if (isSaved) {
                dirtyFlags |= 0x10L;
            } else {
                dirtyFlags |= 0x8L;
            }

            // The colour is resolved through the play icon's resources: savedIconTint when the
            // view model reports saved, otherwise the other colour resource.
            playIconTint = (isSaved) ? getColorFromResource(playIcon, R.color.savedIconTint) : getColorFromResource(playIcon, 2131099672);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // A tap anywhere on the row goes to the favorite listener; null listeners from a null
            // view model clear the ones left by an earlier bind.
            this.root.setOnClickListener(viewModelFavoriteClickListener);
            this.playIcon.setVisibility(viewModelWebIdVisibility);
            this.menuIcon.setOnClickListener(viewModelMenuClickListener);
            // ImageView.setImageTintList exists only from API 21, so older devices keep the icon's
            // own tint.
            if(getBuildSdkInt() >= 21) {
                this.playIcon.setImageTintList(Converters.convertColorToColorStateList(playIconTint));
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelPlaylistName);
        }
    }
}
