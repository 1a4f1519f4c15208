/*
 * Callback that receives each non-null value an ObservableValue delivers.
 */
package welrania.player.music.util;

public interface ValueListener<T> {

    void onNext(T newValue);
}
