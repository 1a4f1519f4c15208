/*
 * Base for the app's list and player fragments. It injects the shared preference store and view
 * state, and mirrors the view state's refreshing flag onto a pull-to-refresh spinner. onCreate
 * registers a listener keyed by the concrete subclass's simple name, and onDestroy removes it with
 * the same key. Each flag change is posted to the main looper before the view is touched. The
 * spinner is only changed once setupSwipeRefresh has found it in a layout; until then, and in
 * subclasses that never call it, changes have no effect.
 */
package welrania.player.music.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.R;
import welrania.player.music.event.PreferenceStore;
import welrania.player.music.event.ViewState;

public abstract class BaseSwipeFragment extends Fragment {

    /**
     * Null until setupSwipeRefresh runs. Subclass scroll listeners read it to turn the pull
     * gesture on and off.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    @Inject
    PreferenceStore settings;
    @Inject
    ViewState dataStore;

    /**
     * Scheduling on the main looper means the view is only changed from the main thread, whatever
     * thread the listener fires on.
     */
    private void postRefreshing(Boolean refreshing) {
        io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> setRefreshing(refreshing));
    }

    private void setRefreshing(Boolean refreshing){
        // The null check lets a flag arrive before setupSwipeRefresh, or in fragments that never
        // call it.
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Does nothing by default; subclasses override it to ask for a reload. setupSwipeRefresh wires
     * it to the pull gesture.
     */
    void onRefresh(){ }

    public void setupSwipeRefresh(View view){
        // The passed view must contain a view with id swiperefresh; otherwise the next line fails
        // with a NullPointerException.
        this.swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        this.swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        this.swipeRefreshLayout.setColorSchemeColors(Color.RED, getResources().getColor(R.color.smokeyWhite));
        // Starts enabled, as a new list is at its top; a list that never has rows gets no scroll
        // call. Subclasses' scroll listeners keep it enabled only while the top row is fully
        // visible or the list is at its top.
        this.swipeRefreshLayout.setEnabled(true);
        this.swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must come before the next line, which reads dataStore.
        App.getAppComponent().inject(this);
        dataStore.refreshing.addListener(getClass().getSimpleName(), refreshing -> {
            postRefreshing(refreshing);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the same key as the registration in onCreate, so this fragment's listener is the
        // one removed.
        dataStore.refreshing.removeListener(getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
    }
}
