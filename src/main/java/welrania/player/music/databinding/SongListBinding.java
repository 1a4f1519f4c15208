/*
 * Binds a layout holding a SwipeRefreshLayout and one more view inside a LinearLayout root. It
 * keeps the same dirty-flag and view model observation plumbing as the row bindings. However,
 * setVariable accepts no variable and executeBindings only clears the pending flags, so no value
 * flows from a view model into these views.
 */
package welrania.player.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import welrania.player.music.BR;
import welrania.player.music.R;
import welrania.player.music.viewmodel.BaseSongViewModel;

public class SongListBinding extends SwipeRefreshBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views that mapBindings finds by id rather than by binding tag; swipeContainer is
     * placed in slot 2, which the constructor passes on as the Button.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout container;

    static {
        sViewsWithIds.put(R.id.swipeContainer, 2);
    }

    public SongListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the LinearLayout root, 1 the refresh layout and 2 the view found by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SongListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (SwipeRefreshLayout) bindings[1]
                , (Button) bindings[2]
        );
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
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
            // 0x2 marks a full invalidation; hasPendingBindings reports true until executeBindings
            // clears it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeViewModel((BaseSongViewModel) variable, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-model change sets a bit; any other field id returns false and requests no
     * rebind.
     */
    private boolean onChangeViewModel(BaseSongViewModel viewModel, int fieldId) {
        switch (fieldId) {
            // field id 0 means every property of the view model changed
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Zeroing the flags is the whole effect of a pass, so hasPendingBindings reports false
            // afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
