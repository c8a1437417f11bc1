package com.cytadex.commons.utils.collections;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import util.LocationPair;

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
        if (!values.isEmpty()) {
            collectionOf(key).addAll(values);
        }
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

        /** Walks every key and value pair of the map, one pair for each value. */
        public class KeysetBuilder implements Iterator<LocationPair<K, V>> {
            private final Iterator<Map.Entry<K, HashSet<V>>> entries = entrySet().iterator();
            private K key;
            private Iterator<V> values = Collections.emptyIterator();

            @Override
            public boolean hasNext() {
                while (!values.hasNext() && entries.hasNext()) {
                    Map.Entry<K, HashSet<V>> entry = entries.next();
                    key = entry.getKey();
                    values = entry.getValue().iterator();
                }
                return values.hasNext();
            }

            @Override
            public LocationPair<K, V> next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return new LocationPair<>(key, values.next());
            }
        }
    }
}
