/*
 * Passes lifecycle events to a BaseViewModel, reacting only to ON_PAUSE by calling onPause. A
 * validate call returns without calling anything. When a logger is given, approveCall lets it skip
 * onPause if the method has already run for this event.
 */
package welrania.player.music.viewmodel;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BaseViewModel_LifecycleAdapter implements GeneratedAdapter {
    final BaseViewModel viewModel;

    BaseViewModel_LifecycleAdapter(BaseViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean validate, MethodCallsLogger logger) {
        boolean callAll = logger != null;

        if (validate)
            return;
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!callAll || logger.approveCall("onPause", 1)) {
                viewModel.onPause();
            }
            return;
        }
    }
}
