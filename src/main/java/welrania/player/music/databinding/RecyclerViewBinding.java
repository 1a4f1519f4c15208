/*
 * Exposes the layout's single RecyclerView as a public field and declares no bindable variables.
 */
package welrania.player.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerViewBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;


    /**
     * Stores the view the subclass found; nothing is observed through this class.
     */
    protected RecyclerViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {

        super(_bindingComponent, _root,
                _localFieldCount);

        this.recyclerView = recyclerView;
    }

}
