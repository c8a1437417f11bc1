package com.cytadex.commons.appdata;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the app's data parts ("CONFIGURATION", "USER_CONTEXT", "METRO_CONTEXT", "USER_ACCOUNT"...):
 * each is loaded on first use, after the parts it requires, and kept until it is invalidated.
 * Listeners hear of every load and failure; an invalidated part that is listened to is loaded anew.
 */
public class AppDataManager {

    /** Sender of the change notices that the app data itself raises. */
    public static final class ChangeEvent {
        @NonNull
        public final String partId;

        public ChangeEvent(@NonNull String partId) {
            this.partId = partId;
        }
    }

    public final Map<String, AppDataPart<?>> dataParts = new ConcurrentHashMap<>();

    private final Context context;
    private final Map<String, Object> loadedParts = new HashMap<>();
    private long invalidationCount; // guarded by loadedParts
    private final Set<AppDataListener> listeners = new CopyOnWriteArraySet<>();
    private final ExecutorService reloader = Executors.newSingleThreadExecutor();

    public AppDataManager(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void addPart(@NonNull String partId, @NonNull AppDataPart<?> part) {
        dataParts.put(partId, part);
    }

    /** Returns the part, loading it (and the parts it requires) on this thread if needed. */
    @SuppressWarnings("unchecked")
    public <T> T getPart(@NonNull String partId) throws AppDataPartLoadFailedException {
        AppDataPart<?> part = dataParts.get(partId);
        if (part == null) {
            throw new AppDataPartLoadFailedException(partId, new IllegalArgumentException("No such part"));
        }
        Object value;
        long generation;
        synchronized (part) {
            synchronized (loadedParts) {
                if (loadedParts.containsKey(partId)) {
                    return (T) loadedParts.get(partId);
                }
                generation = invalidationCount;
            }
            try {
                for (String requiredPart : part.getRequiredParts(context)) {
                    getPart(requiredPart);
                }
                value = part.loadPart(context, this, partId);
            } catch (Exception e) {
                for (AppDataListener listener : listeners) {
                    listener.onPartLoadFailed(e, partId);
                }
                throw e instanceof AppDataPartLoadFailedException
                        ? (AppDataPartLoadFailedException) e : new AppDataPartLoadFailedException(partId, e);
            }
            synchronized (loadedParts) {
                if (generation == invalidationCount) {
                    loadedParts.put(partId, value);
                }
            }
        }
        for (AppDataListener listener : listeners) {
            listener.onPartLoaded(value, partId);
        }
        return (T) value;
    }

    /** Returns the part if it is loaded; else loads it when load is true, or returns null. */
    public Object findPart(@NonNull String partId, boolean load) throws AppDataPartLoadFailedException {
        synchronized (loadedParts) {
            if (loadedParts.containsKey(partId) || !load) {
                return loadedParts.get(partId);
            }
        }
        return getPart(partId);
    }

    public boolean isLoaded(@NonNull String partId) {
        synchronized (loadedParts) {
            return loadedParts.containsKey(partId);
        }
    }

    /** Drops the loaded part; when someone listens, it is loaded anew in the background. */
    public void invalidate(@NonNull String partId) {
        synchronized (loadedParts) {
            loadedParts.remove(partId);
            invalidationCount++;
        }
        if (!listeners.isEmpty()) {
            reloader.execute(() -> {
                try {
                    getPart(partId);
                } catch (AppDataPartLoadFailedException ignored) {
                    // the listeners have been told of the failure
                }
            });
        }
    }

    public void addListener(@NonNull AppDataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull AppDataListener listener) {
        listeners.remove(listener);
    }
}
