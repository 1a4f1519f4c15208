/*
 * Shows the view model's recent-songs list in a swipe-refresh RecyclerView and turns user actions
 * into requests on the view model. onCreate runs the app component's injection. onCreateView
 * inflates the layout, wires the search and reload buttons, and registers a listener on
 * recentSongs keyed by the class's simple name; onDestroyView removes it with that key. Each
 * delivered list is posted to the main looper, where updateList reuses or creates the adapter and
 * shows the empty view only when the list is empty. Pull-to-refresh writes false to recentRequest,
 * while the reload button writes true.
 */
package welrania.player.music.fragments;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

import welrania.player.music.App;
import welrania.player.music.R;
import welrania.player.music.adapter.SongListAdapter;
import welrania.player.music.dialog.EditDialog;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.model.Song;
import welrania.player.music.serialize.TypeDialog;

public class RecentSongsFragment extends BaseSwipeFragment {
    private SongListAdapter songAdapter;
    private RecyclerView songsRecycler;
    /**
     * Package-private so RecentSongsFragmentInjector can assign it; onCreateView dereferences it,
     * so it has to be set before the view is created.
     */
    SongViewModel viewModel;

    /**
     * ObservableValue calls listeners on whatever thread set the value, so the update is handed to
     * the main looper, where views may be touched.
     */
    private void postSongs(View emptyView, List songs) {
        io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> updateList(songs, emptyView));
    }

    /**
     * Keeps one adapter for the fragment's life: the first call builds it, and later calls swap in
     * the new list and redraw every row. The adapter is reattached when the RecyclerView has none
     * or a different one, which happens after the view is recreated, because songsRecycler then
     * points to a new RecyclerView while songAdapter survives.
     */
    private void updateAdapter(List<Song> songs) {
        if (songAdapter == null) {
            songAdapter = new SongListAdapter(songs, this);
        } else {
            songAdapter.setSongs(songs);
            songAdapter.notifyDataSetChanged();
        }
        if (songsRecycler.getAdapter() == null || !songsRecycler.getAdapter().equals(songAdapter)) {
            songsRecycler.setAdapter(songAdapter);
        }
    }

    /**
     * A null list is ignored, leaving the current rows and the empty view as they are.
     */
    private void updateList(List songs, View emptyView) {
        if (songs == null) return;
        updateAdapter(songs);
        if (songs.isEmpty()) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    private void openSearchDialog(View v) {
        new EditDialog.Builder(getFragmentManager())
                .setType(TypeDialog.SEARCH_BY_VK_ID)
                .show();
    }

    /**
     * Held as a field so the same listener instance is reused on every onCreateView.
     */
    View.OnClickListener onSearchClickListener = this::openSearchDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list_2, container, false);
        // The progress container serves as the empty view: it is shown when a delivered list is
        // empty and hidden otherwise.
        View emptyView = view.findViewById(R.id.progress_container);

        Button goSearch = view.findViewById(R.id.go_search);
        goSearch.setOnClickListener(onSearchClickListener);

        songsRecycler = view.findViewById(R.id.recycler_view);

        // Called before the scroll listener that reads the inherited swipeRefreshLayout field is
        // attached.
        setupSwipeRefresh(view);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        songsRecycler.setLayoutManager(layoutManager);
        songsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is allowed only while the first row is fully visible or the list
                // is at its top, so a downward swipe in the middle of the list scrolls instead of
                // refreshing.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                        || !recyclerView.canScrollVertically(-1));
            }
        });

        AppCompatButton reload = view.findViewById(R.id.reload);
        reload.setOnClickListener(this::onReloadClick);

        // The key is the class's simple name, so a registration from another instance of this
        // class replaces this one instead of adding to it. addListener does not notify, so a value
        // that is already set reaches this listener only on the next setValue or notifyListeners.
        viewModel.recentSongs.addListener(getClass().getSimpleName(), songs -> postSongs(emptyView, songs));
        return view;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends false and the reload button sends true; what each flag means is up
        // to whoever observes recentRequest.
        viewModel.recentRequest.setValue(false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops deliveries to a view that no longer exists; the adapter field survives and is
        // reattached on the next onCreateView.
        viewModel.recentSongs.removeListener(getClass().getSimpleName());
    }

    private void onReloadClick(View view) {
        showLoading();
    }

    public void showLoading() {
        viewModel.recentRequest.setValue(true);
    }

}
