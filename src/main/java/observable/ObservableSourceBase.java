package observable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the last value and the registered callbacks: the first callback starts the updates, the
 * last one removed stops them, and each new value is handed to every callback.
 */
public abstract class ObservableSourceBase<T, C> implements ObservableSource<T, C> {

    @Nullable
    protected volatile T value;

    /** Whether updates are running, i.e. some callback is registered. */
    protected volatile boolean active;

    private final CopyOnWriteArrayList<C> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addCallback(@NonNull C callback) {
        synchronized (callbacks) {
            if (!callbacks.addIfAbsent(callback) || active) {
                return;
            }
            active = true;
            startUpdates();
        }
    }

    @Override
    public void removeCallback(@NonNull C callback) {
        synchronized (callbacks) {
            if (!callbacks.remove(callback) || !callbacks.isEmpty() || !active) {
                return;
            }
            active = false;
            stopUpdates();
        }
    }

    /** Stores the new value and hands it to every registered callback. */
    protected void notifyCallbacks(@NonNull T newValue) {
        value = newValue;
        for (C callback : callbacks) {
            notifyCallback(callback, newValue);
        }
    }

    /** Hands one value to one callback. */
    protected abstract void notifyCallback(@NonNull C callback, @NonNull T newValue);
}
