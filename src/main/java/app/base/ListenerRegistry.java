/*
 * Keeps listeners in a synchronized list and notifies each of them on a snapshot, so they can
 * register or unregister while being notified.
 */
package app.base;

import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ListenerRegistry {

    @NonNull
    public final List<Listener> listeners = Collections.synchronizedList(new ArrayList<>());

    /**
     * The context is accepted but not stored or used.
     */
    public ListenerRegistry(@NonNull ContextWrapper context) {
    }

    public final void notifyListeners() {
        // Clone the list in a synchronize block, then loop on the cloned list
        ArrayList<Listener> clone;
        synchronized (listeners) {
            clone = new ArrayList<>(listeners);
        }

        // Listeners are called outside the lock, so one that changes the list doesn't hit a
        // ConcurrentModificationException or block other threads.
        for (Listener listener : clone) {
            listener.onChanged();
        }
    }

    public interface Listener {

        void onChanged();
    }
}
