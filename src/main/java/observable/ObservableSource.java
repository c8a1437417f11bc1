package observable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.inject.Provider;

/**
 * A source of values of type T that its callbacks of type C observe: updates run while at least
 * one callback is registered.
 */
public interface ObservableSource<T, C> {

    /** The current value, or null when there is none yet. */
    @Nullable
    T getLocation();

    /** Registers the callback; the first one starts the updates. */
    void addCallback(@NonNull C callback);

    /** Unregisters the callback; removing the last one stops the updates. */
    void removeCallback(@NonNull C callback);

    void startUpdates();

    void stopUpdates();

    /** Delivers one value to the callback without registering it. */
    void requestSingleLocationUpdate(@NonNull C callback);

    /** The current value on each get(). */
    @NonNull
    default Provider<T> asProvider() {
        return this::getLocation;
    }
}
