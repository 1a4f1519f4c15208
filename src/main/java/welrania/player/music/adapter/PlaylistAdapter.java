/*
 * Feeds a RecyclerView with playlists. Each row is inflated from base_playlist_item through data
 * binding. On bind, the row gets a BasePlaylistViewModel from the host fragment's
 * ViewModelProviders store, with that position's playlist, and the model is set on the row
 * binding. The fragment supplies the ViewModel scope and the FragmentManager given to every
 * ViewModelFactory. The injected Application goes to each factory as well.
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

import java.util.List;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.R;
import welrania.player.music.databinding.BasePlaylistItemBinding;
import welrania.player.music.model.Playlist;
import welrania.player.music.viewmodel.BasePlaylistViewModel;
import welrania.player.music.viewmodel.ViewModelFactory;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {
    @Inject
    Application application;

    private List<Playlist> playlists;
    private FragmentManager fragmentManager;
    private Fragment fragment;

    public PlaylistAdapter(List<Playlist> playlists, Fragment fragment) {
        // Injection runs first so that application is set before any bind passes it to a
        // ViewModelFactory.
        App.getAppComponent().inject(this);

        this.playlists = playlists;
        // The FragmentManager is read once here, from the fragment given at construction.
        this.fragmentManager = fragment.getFragmentManager();
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public PlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BasePlaylistItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.base_playlist_item, parent, false);
        return new PlaylistViewHolder(binding);
    }

    /**
     * Swaps only the list reference and notifies no observer, so rows change only after the
     * caller's notify call. A null list shows zero rows.
     */
    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
    }

    @Override
    public void onViewRecycled(@NonNull PlaylistViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull PlaylistViewHolder holder, int position) {
        // Models are keyed by position, so row 3 always reuses the model stored under
        // "ViewModelItem3" in the fragment's store. Rebinding overwrites that model's playlist
        // rather than creating a new model.
        BasePlaylistViewModel model = ViewModelProviders.of(fragment, new ViewModelFactory(application, fragmentManager)).get("ViewModelItem" + position, BasePlaylistViewModel.class);
        model.setPlaylist(playlists.get(position));
        holder.bind(model);
    }

    @Override
    public int getItemCount() {
        return playlists != null ? playlists.size() : 0;
    }

    /**
     * Holds the inflated row binding. bind only replaces the binding's view model, so a recycled
     * holder shows whichever model it last received.
     */
    public static class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public BasePlaylistItemBinding binding;

        PlaylistViewHolder(BasePlaylistItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(BasePlaylistViewModel viewModel) {
            binding.setViewModel(viewModel);
        }
    }
}
