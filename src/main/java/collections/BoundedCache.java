package collections;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps at most maxSize entries; putting one more drops the entry put or read least recently. */
public final class BoundedCache<K, V> {

    public final LinkedHashMap<K, V> map;

    public BoundedCache(final int maxSize) {
        this.map = new LinkedHashMap<K, V>(maxSize + 1, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public final void put(K key, V value) {
        map.put(key, value);
    }
}
