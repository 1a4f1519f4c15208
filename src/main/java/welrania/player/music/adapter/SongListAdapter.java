/*
 * Feeds a RecyclerView with songs, inflating base_song_item rows through data binding. At each
 * bind, the public mode field picks which per-position ViewModel class is fetched from the host
 * fragment's ViewModelProviders store: QueueSongViewModel, PlaylistSongViewModel or
 * BaseSongViewModel. Every model gets the row's song, and PLAYLIST models also get the playlist
 * stored through setPlaylist. The model is then handed to the row binding. Binding a row also
 * rewrites the song's own track number to its row index.
 */
package welrania.player.music.adapter;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.R;
import welrania.player.music.databinding.BaseSongItemBinding;
import welrania.player.music.model.Playlist;
import welrania.player.music.model.Song;
import welrania.player.music.viewmodel.BaseSongViewModel;
import welrania.player.music.viewmodel.PlaylistSongViewModel;
import welrania.player.music.viewmodel.QueueSongViewModel;
import welrania.player.music.viewmodel.ViewModelFactory;

public class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.SongViewHolder> {
    @Inject
    Application application;

    /**
     * Read on every bind, so a change affects only rows bound afterwards. Any value other than
     * QUEUE or PLAYLIST falls to the base model.
     */
    public SongListMode mode = SongListMode.BASE;

    public enum SongListMode {
        PLAYLIST,
        QUEUE,
        BASE;
    }

    private List<Song> songs;
    private Playlist playlist;
    private FragmentManager fragmentManager;
    private Fragment fragment;

    public SongListAdapter(List<Song> songs, Fragment fragment) {
        App.getAppComponent().inject(this);
        this.songs = songs;
        // A null list becomes an empty list, so getItemCount returns zero instead of failing.
        if (this.songs == null){
            this.songs = Collections.emptyList();
        }
        this.fragmentManager = fragment.getFragmentManager();
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseSongItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.base_song_item, parent, false);
        return new SongViewHolder(binding);
    }

    /**
     * Swaps the reference without notifying observers. Unlike the constructor, it stores a null as
     * it is.
     */
    public void setSongs(List<Song> songs){
        this.songs = songs;
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
        Song s = songs.get(position);
        // The song object itself is changed: the first row gets track number 0 and the fifth gets
        // 4. MusicRepository saves getTrackNumber as song_position.
        s.setTrackNumber(position);

        if (mode == SongListMode.QUEUE) {
            // As in the other branches, the key depends only on the position, so each row index
            // has one stored model in the fragment's scope.
            QueueSongViewModel model = ViewModelProviders.of(fragment, new ViewModelFactory(application, fragmentManager)).get("ViewModelItem" + position, QueueSongViewModel.class);
            model.setSong(s);
            holder.bind(model);
        } else if (mode == SongListMode.PLAYLIST) {
            PlaylistSongViewModel model = ViewModelProviders.of(fragment, new ViewModelFactory(application, fragmentManager)).get("ViewModelItem" + position, PlaylistSongViewModel.class);
            model.setSong(s);
            // playlist is whatever setPlaylist last stored, and null if it was never called, so
            // set it before binding rows in PLAYLIST mode.
            model.setPlaylist(playlist);
            holder.bind(model);
        } else {
            BaseSongViewModel model = ViewModelProviders.of(fragment, new ViewModelFactory(application, fragmentManager)).get("ViewModelItem" + position, BaseSongViewModel.class);
            model.setSong(s);
            holder.bind(model);
        }
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class SongViewHolder extends RecyclerView.ViewHolder {
        public BaseSongItemBinding binding;

        SongViewHolder(BaseSongItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * One overload per model type: the static type in each bind branch picks the overload, and
         * all three set the same binding variable.
         */
        public void bind(BaseSongViewModel viewModel) {
            binding.setViewModel(viewModel);
        }

        public void bind(PlaylistSongViewModel viewModel) {
            binding.setViewModel(viewModel);
        }

        public void bind(QueueSongViewModel viewModel) {
            binding.setViewModel(viewModel);
        }
    }
}
