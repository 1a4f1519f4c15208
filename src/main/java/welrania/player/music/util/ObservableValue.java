package welrania.player.music.util;

import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one value and at most one listener per string key. Adding a key again replaces the old
 * listener.
 */
public class ObservableValue<T> {

    private T value;
    private final HashMap<String, ValueListener<T>> listeners = new HashMap<>();

    public synchronized T getValue() {
        return value;
    }

    /**
     * Notifies every time, even when the value is unchanged.
     */
    public synchronized void setValue(T value) {
        this.value = value;
        notifyListeners();
    }

    public synchronized void removeListener(String key) {
        listeners.remove(key);
    }

    public synchronized void addListener(String key, ValueListener<T> listener) {
        listeners.remove(key);
        listeners.put(key, listener);
    }

    /**
     * Listeners run synchronously on the caller's thread while this lock is held, and a null value
     * is never delivered. The loop runs over a copy of the map, so a listener that adds or removes
     * one does not keep the rest from hearing the value.
     */
    public synchronized void notifyListeners() {
        if (value == null) return;
        try{
            for (Map.Entry<String, ValueListener<T>> entry : new HashMap<>(listeners).entrySet()) {
                ValueListener<T> listener = entry.getValue();
                listener.onNext(value);
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notifies only the listener under this key, if one is present.
     */
    public synchronized void notifyListener(String key) {
        if (value == null) return;
        try{
            if (listeners.containsKey(key)) {
                ValueListener<T> listener = listeners.get(key);
                if (listener != null) {
                    listener.onNext(value);
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
    }
}
