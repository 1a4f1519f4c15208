/*
 * Binds one song row to a BaseSongViewModel. Named properties each get their own dirty bit (0x2
 * songName, 0x4 pauseVisibility, 0x8 downloadVisibility), while 0x1 marks a whole-model change and
 * 0x10 a full invalidation. executeBindings reads and applies only the values whose masks match
 * the pending bits. The left icon carries the download visibility and click, the right icon the
 * pause visibility, the root the play click and the menu icon the menu click.
 */
package welrania.player.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import welrania.player.music.BR;
import welrania.player.music.viewmodel.BaseSongViewModel;

public class SongItemBinding extends BaseSongItemBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts at -1, marking everything dirty until the constructor's invalidateAll sets it to
     * 0x10.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final ConstraintLayout root;

    public SongItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 5-slot array from the inflated tree, which the private constructor
        // casts into the fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SongItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes the left icon, 2 the right icon, 4 the menu icon, 1 the title and 0 the
        // root layout.
        super(bindingComponent, root, 1
                , (ImageView) bindings[3]
                , (ImageView) bindings[2]
                , (ImageView) bindings[4]
                , (TextView) bindings[1]
        );
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.menuIcon.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Forces the first full bind so a new row reflects its view model at once.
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
            // 0x10 alone is enough because every mask in executeBindings (0x1f, 0x13, 0x11, 0x19,
            // 0x15) includes it.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
        case 0 :
            // Slot 0 is the view model registered by setViewModel; a true result asks the base
            // class to rebind.
            return onChangeViewModel((BaseSongViewModel) variable, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(BaseSongViewModel viewModel, int fieldId) {
        // field id 0 means every property of the view model changed
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.songName) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.pauseVisibility) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.downloadVisibility) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable BaseSongViewModel viewModel) {
        // Moves the property listener onto the new view model, or removes it for null, before the
        // field is replaced.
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
        if (variableId == BR.viewModel) {
            setViewModel((BaseSongViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock lets changes that arrive during this
            // pass trigger a new one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseSongViewModel viewModel = mViewModel;
        View.OnClickListener viewModelMenuClickListener = null;
        View.OnClickListener viewModelPlayClickListener = null;
        int viewModelPauseVisibility = 0;
        View.OnClickListener viewModelDownloadClickListener = null;
        int viewModelDownloadVisibility = 0;
        String viewModelSongTitle = null;

        // 0x1f is the union of all five bits; each inner mask is 0x11, meaning whole model or
        // invalidation, plus the bit of one property.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: a songName change alone gives 0x2, and 0x2 & 0x13 is nonzero so the title
            // is re-read, while 0x2 & 0x11, 0x19 and 0x15 are all zero so listeners and
            // visibilities stay untouched.
            if ((dirtyFlags & 0x13L) != 0) {
                if (viewModel != null) {
                    // read viewModel.songTitle
                    viewModelSongTitle = viewModel.getSongTitle();
                }
            }
            // Listeners have no property bit of their own, so they are refreshed only on a
            // whole-model change or a full invalidation.
            if ((dirtyFlags & 0x11L) != 0) {

                if (viewModel != null) {
                    // read viewModel.menuClickListener
                    viewModelMenuClickListener = viewModel.getMenuClickListener();
                    // read viewModel.playClickListener
                    viewModelPlayClickListener = viewModel.getPlayClickListener();
                    // read viewModel.downloadClickListener
                    viewModelDownloadClickListener = viewModel.getDownloadClickListener();
                }
            }
            // With a null view model the value stays 0, which is View.VISIBLE, so a cleared row
            // shows the icon.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.downloadVisibility
                    viewModelDownloadVisibility = viewModel.getDownloadVisibility();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    // read viewModel.pauseVisibility
                    viewModelPauseVisibility = viewModel.getPauseVisibility();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.leftIcon.setVisibility(viewModelDownloadVisibility);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.leftIcon.setOnClickListener(viewModelDownloadClickListener);
            // Null listeners here detach the handlers left from a previous view model.
            this.root.setOnClickListener(viewModelPlayClickListener);
            this.menuIcon.setOnClickListener(viewModelMenuClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.rightIcon.setVisibility(viewModelPauseVisibility);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelSongTitle);
        }
    }
}
