/*
 * Declares the abstract binding for a playlist row. It holds the row's play icon, menu icon and
 * title view as final fields, and keeps the current BasePlaylistViewModel in a protected field
 * that a concrete subclass fills through setViewModel.
 */
package welrania.player.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import welrania.player.music.viewmodel.BasePlaylistViewModel;

public abstract class BasePlaylistItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ImageView menuIcon;
    @NonNull
    public final TextView titleText;
    protected BasePlaylistViewModel mViewModel;

    /**
     * Passes the binding component, root view and number of observed local fields up to
     * ViewDataBinding, then stores the three views the subclass has already pulled out of the
     * layout.
     */
    protected BasePlaylistItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView playIcon
        , ImageView menuIcon
        , TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.playIcon = playIcon;
        this.menuIcon = menuIcon;
        this.titleText = titleText;
    }
    public abstract void setViewModel(@Nullable welrania.player.music.viewmodel.BasePlaylistViewModel viewModel);

}
