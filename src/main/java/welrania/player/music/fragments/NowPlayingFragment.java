/*
 * Inflates the full now-playing screen with data binding and binds it to a fragment-scoped
 * NowPlayingViewModel built by ViewModelFactory from the injected application and the fragment
 * manager. Like the mini bar, it inherits the base refreshing listener but has no swipe layout set
 * up, and it lays out its title as a scrolling marquee.
 */
package welrania.player.music.fragments;

import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import welrania.player.music.App;
import welrania.player.music.R;
import welrania.player.music.databinding.NowPlayingBinding;
import welrania.player.music.viewmodel.NowPlayingViewModel;
import welrania.player.music.viewmodel.ViewModelFactory;

public class NowPlayingFragment extends BaseSwipeFragment {

    @Inject
    Application application;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills application, which onCreateView needs for the factory; the base onCreate has
        // already injected the shared stores.
        App.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        NowPlayingBinding binding = DataBindingUtil.inflate(inflater, R.layout.now_playing, container, false);

        ViewModelFactory viewModelFactory = new ViewModelFactory(application, getFragmentManager());

        // Scoped to this fragment, so the view model survives view recreation and is rebound to
        // each new binding.
        NowPlayingViewModel nowPlaying = ViewModelProviders.of(this, viewModelFactory).get(NowPlayingViewModel.class);
        binding.setViewModel(nowPlaying);
        // Ellipsize, selection and single-line together make a long title scroll.
        binding.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        binding.titleText.setSelected(true);
        binding.titleText.setSingleLine(true);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
