/*
 * A list arriving from the view model is moved to the main looper, applied to a single reused
 * adapter, and toggles the progress container as the empty view. Pull-to-refresh writes false to
 * the load-more flag and the reload button writes true. The listener is keyed by the class's
 * simple name, so at most one instance of this class is registered at a time, and it is removed in
 * onDestroyView.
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

import java.util.List;

import welrania.player.music.App;
import welrania.player.music.R;
import welrania.player.music.adapter.SongListAdapter;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.model.Song;

/**
 * Same pattern as RecentSongsFragment, but bound to loadedSongs and loadMoreRequest, with the empty
 * view kept in a field.
 */
public class SimpleSongListFragment extends BaseSwipeFragment {
    private SongListAdapter songAdapter;
    private RecyclerView songsRecycler;
    /**
     * postSongs is used as a method reference that only receives the list, so it reads the empty
     * view from here; the field is reassigned on each onCreateView.
     */
    private View emptyView;
    /**
     * Package-private so SimpleSongListFragmentInjector can assign it before onCreateView
     * dereferences it.
     */
    SongViewModel viewModel;

    /**
     * Created once, then refreshed in place; it is reattached whenever the current RecyclerView
     * holds no adapter or another one, as after the view is recreated.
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

    private void onReloadClick(View view) {
        showLoading();
    }

    /**
     * Listeners run on the thread that set the value, so the view update is posted to the main
     * looper.
     */
    private void postSongs(List songs) {
        io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> updateList(songs));
    }

    /**
     * Null lists are dropped; an empty list still replaces the adapter's contents before the empty
     * view is shown.
     */
    private void updateList(List songs) {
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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container, unlike RecentSongsFragment, which passes the container with
        // attachToRoot false.
        View view = inflater.inflate(R.layout.fragment_simple_song_list, null);

        songsRecycler = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.progress_container);
        AppCompatButton reload = view.findViewById(R.id.reload);
        reload.setOnClickListener(this::onReloadClick);

        // Replaces any listener already stored under this key and does not fire until the value is
        // next set.
        viewModel.loadedSongs.addListener(getClass().getSimpleName(), this::postSongs);

        setupSwipeRefresh(view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        songsRecycler.setLayoutManager(layoutManager);
        songsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Refresh is enabled only when the first row is fully visible or the list is at its top.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0
                        || !recyclerView.canScrollVertically(-1));
            }
        });

        return view;
    }

    @Override
    public void onRefresh() {
        // False for pull-to-refresh and true for reload; the meaning of the flag belongs to
        // whoever observes loadMoreRequest.
        viewModel.loadMoreRequest.setValue(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed by the same key used in onCreateView, so later values no longer reach the old
        // views.
        viewModel.loadedSongs.removeListener(getClass().getSimpleName());
    }

    public void showLoading() {
        viewModel.loadMoreRequest.setValue(true);
    }


}
