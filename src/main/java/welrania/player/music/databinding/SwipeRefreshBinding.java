/*
 * Holds public references to a SwipeRefreshLayout and a retry Button and declares no view-model
 * variable. A subclass finds both views and passes them to the constructor, which stores them
 * unchanged.
 */
package welrania.player.music.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;

public abstract class SwipeRefreshBinding extends ViewDataBinding {


    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final Button retryButton;


    protected SwipeRefreshBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, SwipeRefreshLayout refreshLayout, Button retryButton) {

        super(_bindingComponent, _root,
                _localFieldCount);

        this.refreshLayout = refreshLayout;
        this.retryButton = retryButton;
    }

}
