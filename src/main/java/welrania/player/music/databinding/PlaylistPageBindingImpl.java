/*
 * Shows a PlaylistPageViewModel's title and two click listeners in the playlist page header.
 * setViewModel observes the model and sets 0x1, a property event with id 9 sets 0x2, and
 * invalidateAll sets 0x4. executeBindings consumes these bits under the lock. Listeners follow
 * only 0x1 and 0x4, while the title is reread whenever any bit is set.
 */
package welrania.player.music.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import welrania.player.music.BR;
import welrania.player.music.viewmodel.PlaylistPageViewModel;

public class PlaylistPageBindingImpl extends PlaylistPageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // thumbnail (slot 5) and contentFrame (slot 6) are found by resource id, and neither
        // receives a bound value.
        sViewsWithIds.put(2131296283, 5);
        sViewsWithIds.put(2131296422, 6);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public PlaylistPageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root
             ) {
        // Seven slots: 0 is the root LinearLayout, 1 to 4 are the tagged back button, title, more
        // button and refresh layout, and 5 and 6 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PlaylistPageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[4]
            );
        this.backButton.setTag(null);
        this.moreButton.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Leaves 0x4 set, so the first pass writes the title and both listeners, which are null
        // while no model is set.
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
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
                return onViewModelChanged((PlaylistPageViewModel) variable, fieldId);
        }
        return false;
    }
    // maps a changed property id of the view model to its dirty bit
    private boolean onViewModelChanged(PlaylistPageViewModel variable, int fieldId) {
        // Only _all and property id 9 are handled. Id 9 sets 0x2, which only the title check (mask
        // 0x7) includes, so such an event refreshes the title without refetching listeners.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 9: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable PlaylistPageViewModel viewModel) {
        // Moves change observation to the new model first; with null the binding observes nothing.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((PlaylistPageViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlaylistPageViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener moreClickListenerViewModelGetMoreClickListener = null;
        java.lang.String playlistNameViewModelGetPlaylistName = null;
        android.view.View.OnClickListener createClickListenerViewModelGetCreateClickListener = null;

        // Example: after invalidateAll the flags are 0x4, which passes both 0x7 and 0x5, so all
        // three values are read and applied. A lone 0x2 passes only 0x7.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.playlistName
                    playlistNameViewModelGetPlaylistName = viewModel.getPlaylistName();
                }

                if ((dirtyFlags & 0x5L) != 0 && viewModel != null) {
                    // read viewModel.moreClickListener
                    moreClickListenerViewModelGetMoreClickListener = viewModel.getMoreClickListener();
                    // read viewModel.createClickListener
                    createClickListenerViewModelGetCreateClickListener = viewModel.getCreateClickListener();
                }
            }
        if ((dirtyFlags & 0x5L) != 0) {

            this.backButton.setOnClickListener(createClickListenerViewModelGetCreateClickListener);
            this.moreButton.setOnClickListener(moreClickListenerViewModelGetMoreClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, playlistNameViewModelGetPlaylistName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
