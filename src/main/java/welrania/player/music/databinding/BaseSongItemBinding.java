/*
 * Declares the abstract binding for a song row. It holds left, right and menu icons plus a title
 * view as final fields, and keeps the current BaseSongViewModel in a protected field that a
 * concrete subclass sets through setViewModel.
 */
package welrania.player.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import welrania.player.music.viewmodel.BaseSongViewModel;

public abstract class BaseSongItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final ImageView menuIcon;
    @NonNull
    public final TextView titleText;
    protected BaseSongViewModel mViewModel;

    /**
     * Hands the binding component, root and observed-field count to ViewDataBinding, then keeps
     * the four views the subclass cast from its mapped array.
     */
    protected BaseSongItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView leftIcon
        , ImageView rightIcon
        , ImageView menuIcon
        , TextView titleText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.menuIcon = menuIcon;
        this.titleText = titleText;
    }
    public abstract void setViewModel(@Nullable welrania.player.music.viewmodel.BaseSongViewModel viewModel);

}
