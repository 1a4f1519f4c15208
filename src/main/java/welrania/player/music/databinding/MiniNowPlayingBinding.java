/*
 * Holds typed references to the mini now-playing views and the view model they show, and leaves
 * variable handling to the subclass MiniNowPlayingBindingImpl. That subclass finds each view once
 * and passes it to the constructor, then reads viewModel whenever it pushes values into these
 * views.
 */
package welrania.player.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import welrania.player.music.viewmodel.MiniNowPlayingViewModel;

public abstract class MiniNowPlayingBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageButton playPauseButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ConstraintLayout miniPlayerContainer;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageButton previousButton;
    @NonNull
    public final ImageButton nextButton;
    @NonNull
    public final SeekBar seekBar;
    @NonNull
    public final ImageView albumArt;
    /**
     * Set only through setViewModel and null until then; the implementation turns a null model
     * into empty values for every bound view.
     */
    protected MiniNowPlayingViewModel viewModel;


    /**
     * _localFieldCount is how many observable objects the subclass watches; the mini
     * implementation passes 1, the view model.
     */
    protected MiniNowPlayingBinding(DataBindingComponent _bindingComponent, View _root,
                                    int _localFieldCount, ImageButton previousButton, ImageButton nextButton,
                                    ImageButton playPauseButton, ImageView albumArt, SeekBar seekBar,
                                    ProgressBar progressBar, ConstraintLayout miniPlayerContainer,
                                    TextView titleText, LinearLayout rootLayout) {

        super(_bindingComponent, _root,
                _localFieldCount);

        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.playPauseButton = playPauseButton;
        this.albumArt = albumArt;
        this.seekBar = seekBar;
        this.progressBar = progressBar;
        this.miniPlayerContainer = miniPlayerContainer;
        this.titleText = titleText;
        this.rootLayout = rootLayout;
    }

    /**
     * The implementation registers the model for change events, stores it and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable MiniNowPlayingViewModel viewModel);

}
