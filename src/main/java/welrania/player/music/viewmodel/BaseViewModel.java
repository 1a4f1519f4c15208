/*
 * Base for the app's view models. It adds data-binding Observable support to AndroidViewModel
 * through a PropertyChangeRegistry, so subclasses call notifyProperty with a BR id to refresh the
 * views bound to that property. It also keeps the FragmentManager that subclasses use to show
 * dialogs, and exposes an onPause hook driven by lifecycle events.
 */
package welrania.player.music.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.databinding.Observable;
import android.databinding.PropertyChangeRegistry;
import android.support.v4.app.FragmentManager;

public abstract class BaseViewModel extends AndroidViewModel implements LifecycleObserver, Observable {

    Application app;
    FragmentManager fragmentManager;
    private final PropertyChangeRegistry callbackRegistry = new PropertyChangeRegistry();

    BaseViewModel(Application application, FragmentManager fragmentManager) {
        super(application);
        this.app = application;
        this.fragmentManager = fragmentManager;
    }

    Application getApp() {
        return app;
    }

    /**
     * Notifies every registered callback for that one property id, with a null payload.
     */
    void notifyProperty(int property) {
        callbackRegistry.notifyCallbacks(this, property, null);
    }

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbackRegistry.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbackRegistry.remove(callback);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

    /**
     * Empty by default; BaseViewModel_LifecycleAdapter calls it on ON_PAUSE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }
}
