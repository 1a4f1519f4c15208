/*
 * Lists saved playlists with pull-to-refresh and an empty-state view. onCreateView subscribes to
 * the playlist view model's playlists under the class name, then asks it to replay the current
 * value. Each delivery is posted to the main looper, where updateEmptyState fills or updates the
 * adapter and toggles the empty view. Pull-to-refresh writes false to playlistsRequest and the
 * browse button writes true. The subscription is removed in onDestroyView.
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

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.R;
import welrania.player.music.adapter.PlaylistAdapter;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.model.Playlist;
import welrania.player.music.util.Logger;

public class PlaylistListFragment extends BaseSwipeFragment {

    @Inject
    PlaylistViewModel viewModel;

    /**
     * Created on the first delivery and kept across view recreation; after that only its data is
     * replaced.
     */
    private PlaylistAdapter adapter;
    private RecyclerView recyclerView;

    private void postPlaylists(View emptyView, List playlists){
        // The list is raw-typed, and updateEmptyState passes it on to setPlaylists unchecked.
        io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> updateEmptyState(playlists, emptyView));
    }

    private void setPlaylists(List<Playlist> playlists) {

        // The first call builds the adapter with the list; later calls swap in the new list and
        // redraw every row.
        if(this.adapter == null) {
            this.adapter = new PlaylistAdapter(playlists, this);
            Logger.logDebug(this, "setupAdapter playlists " + playlists.size());
        }else{
            this.adapter.setPlaylists(playlists);
            this.adapter.notifyDataSetChanged();
        }

        // A RecyclerView from a recreated view has no adapter, so the kept one is attached. An
        // adapter that is already attached is not set again.
        if(recyclerView.getAdapter() == null || !recyclerView.getAdapter().equals(this.adapter)){
            recyclerView.setAdapter(this.adapter);
        }
    }

    private void updateEmptyState(List playlists, View emptyView) {

        // A null delivery is ignored, leaving the list and the empty view as they were.
        if(playlists == null) return;

        setPlaylists(playlists);

        if (playlists.isEmpty()) {
            if (emptyView != null) { emptyView.setVisibility(View.VISIBLE); }
        } else {
            if (emptyView != null) { emptyView.setVisibility(View.GONE); }
        }
    }

    private void onButtonClicked(View view) {
        refreshPlaylists();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends false while the browse button sends true; what each value asks for
        // is up to the view model.
        viewModel.playlistsRequest.setValue(false);
    }

    public void refreshPlaylists(){
        viewModel.playlistsRequest.setValue(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.playlist_list_fragment, null);

        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        View emptyView = rootView.findViewById(R.id.empty_view);

        setupSwipeRefresh(rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(layoutManager);

        // Swipe is enabled only while row 0 is fully visible or the list is at its top (empty, or
        // a first row taller than the screen). Pulling down in the middle of the list then
        // scrolls instead of refreshing.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int topRowVerticalPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                // findFirstCompletelyVisibleItemPosition is -1 when no row fits fully, so
                // canScrollVertically(-1) decides in that case.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition == 0 || !recyclerView.canScrollVertically(-1));
            }
        });

        AppCompatButton button = rootView.findViewById(R.id.browse_button);
        // The browse button calls refreshPlaylists.
        button.setOnClickListener(this::onButtonClicked);

        //populate recyclerView list
        viewModel.playlists.addListener(getClass().getSimpleName(), playlists -> {
            postPlaylists(emptyView, playlists);
        });

        // push the current playlists to the new subscription
        viewModel.playlists.notifyListener(getClass().getSimpleName());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removing by the same key stops deliveries meant for the destroyed view's empty view and
        // adapter binding.
        viewModel.playlists.removeListener(getClass().getSimpleName());
    }
}
