package storage;

import android.content.Context;

import androidx.annotation.NonNull;


import logging.Logger;
import serialization.ObjectSerializer;

/**
 * Objects stored by key, each in its own file of a folder of the app's files directory, written
 * through one serializer. Reads and writes touch the disk, so they belong off the main thread.
 */
public final class KeyValueStore<T> {

    private final Context context;
    private final String folder;
    private final ObjectSerializer<T> serializer;

    public KeyValueStore(@NonNull Context context, @NonNull String folder, @NonNull ObjectSerializer<T> serializer) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.folder = folder;
        this.serializer = serializer;
    }

    private String fileName(String key) {
        return folder + "_" + key;
    }

    /** The object stored under the key, or null when there is none or it can't be read. */
    public T get(@NonNull String key) {
        return FileStorage.read(context, fileName(key), serializer);
    }

    /** Replaces the object stored under the key; a failed write is logged and keeps the old one. */
    public void put(@NonNull String key, @NonNull T value) {
        try {
            FileStorage.writeObject(context, fileName(key), value, serializer);
        } catch (Exception e) {
            Logger.error("KeyValueStore", e, "Failed to store " + key);
        }
    }
}
