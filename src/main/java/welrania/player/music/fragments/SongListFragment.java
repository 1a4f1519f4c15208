/*
 * Lists all songs with an empty-state view. onCreateView subscribes to the song view model's
 * allSongs under the class name. Each list is posted to the main looper, where the adapter is
 * created or updated and the empty view is toggled. No swipe layout is set up, so onRefresh is
 * reached only from onRequestPermissionsResult after a grant, writing false to loadAllRequest.
 * Unlike the playlist list, it does not call notifyListener after subscribing.
 */
package welrania.player.music.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.R;
import welrania.player.music.adapter.SongListAdapter;
import welrania.player.music.event.SongViewModel;
import welrania.player.music.model.Song;

public class SongListFragment extends BaseSwipeFragment {

    @Inject
    SongViewModel viewModel;

    /**
     * Kept across view recreation; a new view's RecyclerView gets the same instance attached.
     */
    private SongListAdapter adapter;
    private RecyclerView recyclerView;

    private void postSongs(View emptyView, List songs){
        io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() -> updateEmptyState(songs, emptyView));
    }

    private void setSongs(List<Song> songs) {
        if(this.adapter == null) {
            // Created with the default list mode, unlike the queue and playlist views.
            this.adapter = new SongListAdapter(songs, this);
        }else{
            this.adapter.setSongs(songs);
            this.adapter.notifyDataSetChanged();
        }

        // Reattaches the kept adapter to a new RecyclerView, and skips the call when it is already
        // attached.
        if(recyclerView.getAdapter() == null || !recyclerView.getAdapter().equals(this.adapter)){
            recyclerView.setAdapter(this.adapter);
        }
    }

    private void updateEmptyState(List songs, View emptyView) {

        // A null delivery is ignored, leaving the rows and the empty view as they were.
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
        // Writes false to loadAllRequest; how a load is done is up to the view model.
        this.viewModel.loadAllRequest.setValue(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_view, null);

        // If the layout has no empty_view this is null, and updateEmptyState then skips it.
        View emptyView = rootView.findViewById(R.id.empty_view);
        this.recyclerView = rootView.findViewById(R.id.listView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        viewModel.allSongs.addListener(getClass().getSimpleName(), songs -> {
            postSongs(emptyView, songs);
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewModel.allSongs.removeListener(getClass().getSimpleName());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked. A cancelled request yields empty arrays, and so no
        // reload happens.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onRefresh();
        }
    }
}
