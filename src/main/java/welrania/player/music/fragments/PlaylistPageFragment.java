/*
 * Shows the songs of one playlist, chosen beforehand with setPlaylist, with pull-to-refresh, an
 * empty state and a button. onCreateView subscribes to the playlist view model's songs, then calls
 * onRefresh, which selects the current playlist with the flag false; the button selects it with
 * the flag true. Song lists are posted to the main looper and handed to the adapter together with
 * the current playlist. setPlaylist must run before onCreateView; otherwise onRefresh returns
 * early and nothing is requested.
 */
package welrania.player.music.fragments;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.R;
import welrania.player.music.adapter.SongListAdapter;
import welrania.player.music.databinding.PlaylistPageBinding;
import welrania.player.music.event.PlaylistViewModel;
import welrania.player.music.model.Playlist;
import welrania.player.music.model.Song;
import welrania.player.music.util.Logger;
import welrania.player.music.viewmodel.PlaylistPageViewModel;
import welrania.player.music.viewmodel.ViewModelFactory;

public class PlaylistPageFragment extends BaseSwipeFragment {

    @Inject
    Application application;
    @Inject
    PlaylistViewModel viewModel;

    private SongListAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Set only through setPlaylist, which ignores null, so an earlier playlist stays in place.
     */
    private Playlist playlist;
    /**
     * Kept as a field because postSongs passes only the list; it is replaced on each onCreateView.
     */
    private View emptyView;

    /**
     * The adapter gets the playlist the page shows with every list, since one page shows each
     * playlist in turn. adapter outlives onDestroyView, so a new RecyclerView gets it attached
     * again.
     */
    private void setSongs(List<Song> songs) {
        if(adapter == null) {
            adapter = new SongListAdapter(songs, this);
            // The playlist mode is set once, when the adapter is created.
            adapter.mode = SongListAdapter.SongListMode.PLAYLIST;
            adapter.setPlaylist(playlist);
        }else{
            adapter.setPlaylist(playlist);
            adapter.setSongs(songs);
            adapter.notifyDataSetChanged();
        }

        if(recyclerView.getAdapter() == null || !recyclerView.getAdapter().equals(adapter)){
            recyclerView.setAdapter(adapter);
        }
    }

    private void onButtonClicked(View view) {
        playPlaylist();
    }

    private void postSongs(List songs){
        // The list is raw-typed and reaches setSongs unchecked. The work is done on the main
        // looper.
        io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> updateEmptyState(songs));
    }

    private void updateEmptyState(List songs){

        // A null delivery is ignored, leaving the rows and the empty view unchanged.
        if(songs == null) return;

        setSongs(songs);

        if (songs.isEmpty()) {
            if (emptyView != null) { emptyView.setVisibility(View.VISIBLE); }
        } else {
            if (emptyView != null) { emptyView.setVisibility(View.GONE); }
        }
    }

    @Override
    public void onRefresh() {
        Logger.logDebug(this, "update ");
        // With no playlist there is nothing to select, so no request is sent.
        if(playlist == null) return;

        // Passes false, where playPlaylist passes true for the same playlist.
        viewModel.selectPlaylist(playlist, false);
    }

    public void setPlaylist(Playlist playlist) {
        if(playlist == null) return;
        this.playlist = playlist;
        Logger.logDebug(this, "setPlaylist " + playlist.getName());
    }

    public void playPlaylist(){
        // Passes this.playlist as it is, null included; there is no check like the one in
        // onRefresh.
        viewModel.selectPlaylist(this.playlist, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final PlaylistPageBinding binding = DataBindingUtil.inflate(inflater, R.layout.playlist_page, container, false);
        View view = binding.getRoot();

        ViewModelFactory viewModelFactory = new ViewModelFactory(application, getFragmentManager());
        // The page view model is scoped to this fragment, so recreated views get the same
        // instance.
        binding.setViewModel(ViewModelProviders.of(this, viewModelFactory).get(PlaylistPageViewModel.class));

        emptyView = view.findViewById(R.id.empty_view);

        binding.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        binding.titleText.setSelected(true);
        binding.titleText.setSingleLine(true);

        this.recyclerView = view.findViewById(R.id.recyclerView);
        setupSwipeRefresh(view);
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
                // When no row fits fully the position is -1, and canScrollVertically(-1) alone
                // decides.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition == 0 || !recyclerView.canScrollVertically(-1));
            }
        });

        // Registered before the onRefresh call below, so a result delivered in response finds the
        // listener in place.
        this.viewModel.songs.addListener(this.getClass().getSimpleName(), songs -> {
            postSongs(songs);
        });

        AppCompatButton button = binding.getRoot().findViewById(R.id.browse_button);
        button.setOnClickListener(this::onButtonClicked);

        // Requests the current playlist's songs each time the view is built.
        onRefresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Uses the same key as the registration in onCreateView.
        this.viewModel.songs.removeListener(this.getClass().getSimpleName());
    }
}
