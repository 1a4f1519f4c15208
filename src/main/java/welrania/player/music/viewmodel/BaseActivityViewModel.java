package welrania.player.music.viewmodel;

import android.app.Application;
import android.databinding.ObservableFloat;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.BR;
import welrania.player.music.R;
import welrania.player.music.event.ViewState;

/**
 * Tracks the state of the now-playing bottom sheet for data binding. The callback from
 * createSheetCallback records each new state in sheetState, notifies the bound properties and sets
 * the two offset floats and uiState.nowPlayingExpanded. The visibility and peek-height getters
 * derive their values from sheetState alone. attachBottomSheetCallback must run once so the first
 * state is applied before any change happens.
 */
public class BaseActivityViewModel extends BaseViewModel {

    /**
     * Set to 1 when collapsed and 0 when expanded; onSlide changes it continuously between those
     * states.
     */
    public final ObservableFloat sheetExpandedOffset;
    public final ObservableFloat sheetCollapsedOffset;
    @Inject
    ViewState uiState;

    /**
     * Volatile because the sheet callback writes it and the binding getters read it.
     */
    private volatile int sheetState;

    public BaseActivityViewModel(FragmentManager fragmentManager, Application application) {
        super(application, fragmentManager);
        App.getAppComponent().inject(this);

        sheetExpandedOffset = new ObservableFloat(1f);
        sheetCollapsedOffset = new ObservableFloat(0f);
        sheetState = BottomSheetBehavior.STATE_COLLAPSED;
    }

    /**
     * The behaviour is looked up on the clicked view's parent, so the toggle view has to be a
     * direct child of the sheet. The sheet is made non-hideable before it is expanded.
     */
    private static void expandBottomSheet(View view) {
        BottomSheetBehavior bs = BottomSheetBehavior.from((View) view.getParent());
        bs.setHideable(false);
        bs.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Calling onStateChanged right away with the current state syncs sheetState, the offsets and
     * nowPlayingExpanded before the first real change.
     */
    public static void attachBottomSheetCallback(View view, BottomSheetBehavior.BottomSheetCallback callback) {
        BottomSheetBehavior bs = BottomSheetBehavior.from(view);
        bs.setBottomSheetCallback(callback);

        //Force update state
        callback.onStateChanged(view, bs.getState());
    }

    /**
     * Passing the params back through setLayoutParams is what makes the view lay itself out again
     * at the new height.
     */
    public static void setViewHeight(View view, Integer height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public int getExpandedVisibility() {
        return (sheetState == BottomSheetBehavior.STATE_EXPANDED) ? View.GONE : View.VISIBLE;
    }

    public int getDraggingVisibility() {
        return (sheetState == BottomSheetBehavior.STATE_EXPANDED) ? View.GONE : View.VISIBLE;
    }

    /**
     * Expanded gives 0; any other state gives the pixel size of R.dimen.l.
     */
    public int getPeekHeight() {
        return (sheetState == BottomSheetBehavior.STATE_EXPANDED) ? 0 : getApplication()
                .getResources().getDimensionPixelSize(R.dimen.l);
    }

    public int getCollapsedVisibility() {
        return (sheetState == BottomSheetBehavior.STATE_COLLAPSED) ? View.GONE : View.VISIBLE;
    }

    public BottomSheetBehavior.BottomSheetCallback createSheetCallback() {
        return new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded. At 0.1 this gives 0.4
                // and 0.3, and from 1/6 upward the expanded offset is 0 or below.
                sheetExpandedOffset.set(1 - slideOffset * 6);
                sheetCollapsedOffset.set(slideOffset * 3);
            }

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                sheetState = newState;
                notifyProperty(BR.toolBarHeight);
                notifyProperty(BR.peekHeight);
                notifyProperty(BR.viewVisibilityNowPlaying);
                notifyProperty(BR.viewVisibilityCoordinator);

                // Only the expanded, collapsed and hidden states set values here; dragging and
                // settling leave the offsets as onSlide last set them.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    sheetCollapsedOffset.set(1f);
                    sheetExpandedOffset.set(0f);
                    uiState.nowPlayingExpanded.set(true);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    sheetCollapsedOffset.set(0f);
                    sheetExpandedOffset.set(1f);
                    uiState.nowPlayingExpanded.set(false);
                } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    sheetCollapsedOffset.set(0f);
                    sheetExpandedOffset.set(0f);
                    uiState.nowPlayingExpanded.set(false);
                }
            }
        };
    }

    public View.OnClickListener getSheetToggleListener() {
        return view -> expandBottomSheet(view);
    }
}
