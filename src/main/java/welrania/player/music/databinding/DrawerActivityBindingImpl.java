/*
 * Keeps a drawer screen's views in step with a BaseActivityViewModel through a bit set of dirty
 * flags. setViewModel and the onChange methods set bits under a lock and ask for a rebind.
 * executeBindings then takes and clears the bits, re-reads only the model values whose mask
 * matches, and writes them to the drawer, the now-playing frame, the mini-player frame and the
 * content frame. The model and its two ObservableFloat offsets are watched as local fields 2, 0
 * and 1. Bit 0x200 means a full refresh, and every mask in executeBindings includes it.
 */
package welrania.player.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableFloat;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import welrania.player.music.BR;
import welrania.player.music.R;
import welrania.player.music.viewmodel.BaseActivityViewModel;

public class DrawerActivityBindingImpl extends DrawerActivityBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Only nav_view is looked up by id (slot 5). Slots 0 to 4 are found through their
    // layout tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nav_view, 5);
  }
  // views
  @NonNull
  private final FrameLayout nowPlayingFrame;
  @NonNull
  private final FrameLayout miniPlayerFrame;

  /**
   * Starts as all ones, but the constructor's invalidateAll replaces it with 0x200, so the first
   * pass takes the full-refresh path.
   */
  private long mDirtyFlags = -1L;

  public DrawerActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a six-slot view array; slots 0 to 4 come from layout tags and slot 5 from
    // the id in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private DrawerActivityBindingImpl(DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // The 3 is the count of observed local fields: expanded offset (0), collapsed offset (1) and
    // the model (2), matching the cases in onFieldChange.
    super(bindingComponent, root, 3
,       (android.support.design.widget.CoordinatorLayout) bindings[0]
,       (android.support.v4.widget.DrawerLayout) bindings[1]
,       (android.widget.FrameLayout) bindings[2]
,       (android.support.design.widget.NavigationView) bindings[5]
   );
    // Clears the tags the lookup used on each bound view, then records this binding on the root.
    this.coordinatorLayout.setTag(null);
    this.drawerLayout.setTag(null);
    // initialize nowPlayingFrame
    nowPlayingFrame = (android.widget.FrameLayout) bindings[3];
    nowPlayingFrame.setTag(null);
    // initialize miniPlayerFrame
    miniPlayerFrame = (android.widget.FrameLayout) bindings[4];
    miniPlayerFrame.setTag(null);
    this.contentFrame.setTag(null);
    setRootTag(root);
    // Marks everything dirty, so the first executeBindings writes every view even when no model is
    // set yet.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts, including the 0x200 the constructor leaves, so this is true until
        // the first pass runs.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment is enough because every read and write mask in executeBindings contains
        // 0x200.
        mDirtyFlags = 0x200L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration. An unknown slot returns false, meaning
    // nothing became dirty.
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelExpandedOffset((android.databinding.ObservableFloat) object, fieldId);
        case 1 :
            return onChangeViewModelCollapsedOffset((android.databinding.ObservableFloat) object, fieldId);
        case 2 :
            return onChangeViewModel((welrania.player.music.viewmodel.BaseActivityViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelExpandedOffset(android.databinding.ObservableFloat viewModelExpandedOffset, int fieldId) {
    // Only a whole-object notification counts here. Bit 0x1 re-reads sheetExpandedOffset and
    // rewrites miniPlayerFrame's alpha.
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
          return true;
    }
    return false;
  }
  private boolean onChangeViewModelCollapsedOffset(android.databinding.ObservableFloat viewModelCollapsedOffset, int fieldId) {
    // Bit 0x2 re-reads sheetCollapsedOffset and rewrites nowPlayingFrame's alpha.
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x2L;
          }
          return true;
    }
    return false;
  }
  private boolean onChangeViewModel(BaseActivityViewModel viewModel, int fieldId) {
    // Bit 0x4 is part of every mask, so a whole-model change re-reads all values.
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x4L;
          }
          return true;
    }
    else if (fieldId == 22) {
      synchronized(this) {
              mDirtyFlags |= 0x8L;
          }
          return true;
    }
    else if (fieldId == 6) {
      synchronized(this) {
              mDirtyFlags |= 0x10L;
          }
          return true;
    }
    else if (fieldId == 7) {
      synchronized(this) {
              mDirtyFlags |= 0x20L;
          }
          return true;
    }
    else if (fieldId == 15) {
      synchronized(this) {
              mDirtyFlags |= 0x40L;
          }
          return true;
    }
    else if (fieldId == 14) {
      synchronized(this) {
              mDirtyFlags |= 0x80L;
          }
          return true;
    }
    else if (fieldId == 3) {
      synchronized(this) {
              mDirtyFlags |= 0x100L;
          }
          return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable BaseActivityViewModel viewModel) {
    // Moves the local-field-2 listener to the new model, so its property notifications reach
    // onChangeViewModel.
    updateRegistration(2, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    // Observers of this binding learn that the variable changed, and executeBindings is scheduled.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any other variable id returns false and changes nothing.
    if (variableId == BR.viewModel) {
      setViewModel((BaseActivityViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a change arriving during this pass sets fresh bits for
    // the next pass and is not lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.support.design.widget.BottomSheetBehavior.BottomSheetCallback viewModelBottomSheetCallback = null;
    android.view.View.OnClickListener viewModelSheetToggleListener = null;
    ObservableFloat viewModelCollapsedOffset = null;
    float viewModelCollapsedOffsetGet = 0;
    int viewModelExpandedVisibility = 0;
    int viewModelDraggingVisibility = 0;
    ObservableFloat viewModelExpandedOffset = null;
    float viewModelExpandedOffsetGet = 0;
    int viewModelCollapsedVisibility = 0;
    int viewModelPeekHeightInt = 0;

    // Read once, so the whole pass works on a single model even if the field is replaced
    // meanwhile.
    BaseActivityViewModel viewModel = this.viewModel;

    // With a null model every value keeps its default. The views then get visibility 0, height 0,
    // alpha 0 and null listeners.
    if ((dirtyFlags & 0x3ffL) != 0) {


        if ((dirtyFlags & 0x244L) != 0) {

                if (viewModel != null) {
                    // read viewModel.peekHeight
                    viewModelPeekHeightInt = viewModel.getPeekHeight();
                }
        }
        if ((dirtyFlags & 0x284L) != 0) {

                if (viewModel != null) {
                    // read viewModel.expandedVisibility
                    viewModelExpandedVisibility = viewModel.getExpandedVisibility();
                }
        }
        if ((dirtyFlags & 0x205L) != 0) {

                if (viewModel != null) {
                    // read viewModel.sheetExpandedOffset
                    viewModelExpandedOffset = viewModel.sheetExpandedOffset;
                }
                // Re-registers local field 0 on whichever ObservableFloat the model holds now, so
                // a replaced offset object is still watched.
                updateRegistration(0, viewModelExpandedOffset);

                if (viewModelExpandedOffset != null) {
                    // read viewModel.sheetExpandedOffset.get()
                    viewModelExpandedOffsetGet = viewModelExpandedOffset.get();
                }
        }
        // createSheetCallback runs again on every pass with 0x10, 0x4 or 0x200 set, and its result
        // is attached to contentFrame below.
        if ((dirtyFlags & 0x214L) != 0) {

                if (viewModel != null) {
                    // read viewModel.createSheetCallback()
                    viewModelBottomSheetCallback = viewModel.createSheetCallback();
                }
        }
        if ((dirtyFlags & 0x20cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.draggingVisibility
                    viewModelDraggingVisibility = viewModel.getDraggingVisibility();
                }
        }
        if ((dirtyFlags & 0x206L) != 0) {

                if (viewModel != null) {
                    // read viewModel.sheetCollapsedOffset
                    viewModelCollapsedOffset = viewModel.sheetCollapsedOffset;
                }
                // The same re-registration for the collapsed offset, on local field 1.
                updateRegistration(1, viewModelCollapsedOffset);

                if (viewModelCollapsedOffset != null) {
                    // read viewModel.sheetCollapsedOffset.get()
                    viewModelCollapsedOffsetGet = viewModelCollapsedOffset.get();
                }
        }
        if ((dirtyFlags & 0x304L) != 0) {

                if (viewModel != null) {
                    // read viewModel.sheetToggleListener
                    viewModelSheetToggleListener = viewModel.getSheetToggleListener();
                }
        }
        if ((dirtyFlags & 0x224L) != 0) {

                if (viewModel != null) {
                    // read viewModel.collapsedVisibility
                    viewModelCollapsedVisibility = viewModel.getCollapsedVisibility();
                }
        }
    }
    // Writes use the same masks as the reads, so a view is touched only when one of its inputs
    // changed. For example, if only 0x8 is set, drawerLayout's visibility is the sole write.
    if ((dirtyFlags & 0x20cL) != 0) {

        this.drawerLayout.setVisibility(viewModelDraggingVisibility);
    }
    if ((dirtyFlags & 0x206L) != 0) {
        // api target 11

        if (getBuildSdkInt() >= 11) {

            this.nowPlayingFrame.setAlpha(viewModelCollapsedOffsetGet);
        }
    }
    if ((dirtyFlags & 0x224L) != 0) {

        this.nowPlayingFrame.setVisibility(viewModelCollapsedVisibility);
    }
    if ((dirtyFlags & 0x244L) != 0) {

        // The height goes through a static helper on BaseActivityViewModel instead of a view
        // setter.
        welrania.player.music.viewmodel.BaseActivityViewModel.setViewHeight(this.miniPlayerFrame, viewModelPeekHeightInt);
    }
    if ((dirtyFlags & 0x284L) != 0) {

        // Visibility defaults to 0, which equals View.VISIBLE, so a null model leaves
        // miniPlayerFrame shown.
        this.miniPlayerFrame.setVisibility(viewModelExpandedVisibility);
    }
    if ((dirtyFlags & 0x304L) != 0) {

        // A null listener, as when no model is set, replaces any earlier click handler.
        this.miniPlayerFrame.setOnClickListener(viewModelSheetToggleListener);
    }
    if ((dirtyFlags & 0x205L) != 0) {
        // api target 11

        if (getBuildSdkInt() >= 11) {

            this.miniPlayerFrame.setAlpha(viewModelExpandedOffsetGet);
        }
    }
    if ((dirtyFlags & 0x214L) != 0) {

        // With no model, contentFrame's helper receives a null callback.
        welrania.player.music.viewmodel.BaseActivityViewModel.attachBottomSheetCallback(this.contentFrame, viewModelBottomSheetCallback);
    }
  }
}
