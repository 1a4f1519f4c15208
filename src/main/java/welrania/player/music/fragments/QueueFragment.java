/*
 * Shows the play queue and keeps the current song in view. onCreateView subscribes to the view
 * state's queue and current song under the class name, then replays the queue first and the
 * current song second. Both deliveries are posted to the main looper. A song change scrolls to the
 * song's track number, used as the row position. No swipe layout is set up here, and both
 * subscriptions are dropped in onDestroyView.
 */
package welrania.player.music.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import welrania.player.music.R;
import welrania.player.music.adapter.SongListAdapter;
import welrania.player.music.databinding.RecyclerViewBinding;
import welrania.player.music.model.Song;

public class QueueFragment extends BaseSwipeFragment {

    private RecyclerView recyclerView;
    private SongListAdapter adapter;
    /**
     * Kept as a field so scrollToIndex can read the visible range.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Scrolls only when position lies outside the fully visible range. Example: with 10..17
     * visible (dest 7), position 20 scrolls to 27, so 20..27 show with 20 on top; position 4
     * scrolls to 4. A target past the last item becomes the last item. When nothing is fully
     * visible both ends are -1, and any position ≥ 0 scrolls to position.
     */
    private void scrollToIndex(int position){
        int firstItem = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
        int dest = lastItem - firstItem;

        if (firstItem > position) {
            recyclerView.scrollToPosition(position);
        }

        else if (position > lastItem) {
            // The cap is getItemCount() - 1, which is -1 when the queue is empty.
            recyclerView.scrollToPosition(Math.min(position + dest, layoutManager.getItemCount() - 1));
        }
    }

    private void setSongs(List<Song> songs) {
        // The first list creates the adapter in queue mode; later lists replace its data and
        // redraw every row.
        if (this.adapter == null) {
            this.adapter = new SongListAdapter(songs, this);
            this.adapter.mode = SongListAdapter.SongListMode.QUEUE;
        } else {
            this.adapter.setSongs(songs);
            this.adapter.notifyDataSetChanged();
        }

        // Attaches the kept adapter to a RecyclerView from a recreated view, and leaves an
        // attached adapter alone.
        if (recyclerView.getAdapter() == null || !recyclerView.getAdapter().equals(this.adapter)) {
            recyclerView.setAdapter(this.adapter);
        }
    }

    private void postSongChange(Song song) {
        io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() ->  scrollToSong(song));
    }

    private void postSongsChange(List songs){
        io.reactivex.android.schedulers.AndroidSchedulers.from(Looper.getMainLooper()).scheduleDirect(() ->  onSongsLoaded(songs));
    }

    private void scrollToSong(Song song) {
        // The song's track number is used directly as the row position to bring into view.
        scrollToIndex(song.getTrackNumber());
    }

    private void onSongsLoaded(List songs) {
        setSongs(songs);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RecyclerViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.recycler_view, container, false);
        this.layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView = binding.getRoot().findViewById(R.id.listView);
        this.recyclerView.setLayoutManager(this.layoutManager);

        dataStore.currentSong.addListener(getClass().getSimpleName(), songEvent -> {
            postSongChange(songEvent);
        });

        dataStore.queue.addListener(getClass().getSimpleName(), songs -> {
            postSongsChange(songs);
        });

        // push the current values to the new subscriptions
        dataStore.queue.notifyListener(getClass().getSimpleName());
        // Replayed after the queue, so if both values are delivered right away, the list update is
        // posted ahead of the scroll on the same looper.
        dataStore.currentSong.notifyListener(getClass().getSimpleName());

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        dataStore.currentSong.removeListener(getClass().getSimpleName());
        // Both listeners use the class-name key, so each is removed with that key.
        dataStore.queue.removeListener(getClass().getSimpleName());
    }

}
