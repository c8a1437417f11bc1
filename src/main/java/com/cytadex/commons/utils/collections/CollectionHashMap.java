package com.cytadex.commons.utils.collections;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A map from each key to a collection of values, the collection made on the key's first value.
 */
public abstract class CollectionHashMap<K, V, C extends Collection<V>> extends HashMap<K, C> {

    @NonNull
    protected abstract C newCollection();

    public void addValue(K key, V value) {
        collectionOf(key).add(value);
    }

    public void addAllValues(K key, @NonNull Collection<? extends V> values) {
        collectionOf(key).addAll(values);
    }

    /** The number of values under all keys. */
    public int totalSize() {
        int size = 0;
        for (C values : values()) {
            size += values.size();
        }
        return size;
    }

    @NonNull
    private C collectionOf(K key) {
        C values = get(key);
        if (values == null) {
            values = newCollection();
            put(key, values);
        }
        return values;
    }

    /** Keeps each key's values in the order they were added, repeats included. */
    public static class ArrayListHashMap<K, V> extends CollectionHashMap<K, V, ArrayList<V>> {
        @NonNull
        @Override
        protected ArrayList<V> newCollection() {
            return new ArrayList<>();
        }
    }

    /** Keeps each of a key's values once. */
    public static class HashSetHashMap<K, V> extends CollectionHashMap<K, V, HashSet<V>> {
        @NonNull
        @Override
        protected HashSet<V> newCollection() {
            return new HashSet<>();
        }
    }
}
