/*
 * Declares the playlist page's six views as public references, plus a PlaylistPageViewModel slot
 * that the subclass fills through setViewModel. PlaylistPageBindingImpl resolves every view once
 * and passes it to the constructor, which stores them for the life of the binding.
 */
package welrania.player.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import welrania.player.music.viewmodel.PlaylistPageViewModel;

public abstract class PlaylistPageBinding extends ViewDataBinding {


    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final ImageView moreButton;
    @NonNull
    public final ImageView thumbnail;
    /**
     * Null until setViewModel runs; the implementation reads it on each rebind.
     */
    protected PlaylistPageViewModel viewModel;


    protected PlaylistPageBinding(DataBindingComponent _bindingComponent, View _root,
                                  int _localFieldCount, ImageView backButton, ImageView moreButton,
                                  ImageView thumbnail, FrameLayout contentFrame,
                                  TextView titleText, SwipeRefreshLayout refreshLayout) {

        super(_bindingComponent, _root,
                _localFieldCount);

        this.backButton = backButton;
        this.moreButton = moreButton;
        this.thumbnail = thumbnail;
        this.contentFrame = contentFrame;
        this.titleText = titleText;
        this.refreshLayout = refreshLayout;
    }

    /**
     * The implementation registers the model for change events, stores it and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable PlaylistPageViewModel viewModel);

}
