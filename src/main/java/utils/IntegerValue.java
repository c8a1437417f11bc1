package utils;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * A two-way table between resource ids and values (an image's name, its protocol code). put links
 * both ways; putAlias adds another value that leads to an id, and the id keeps its first value.
 * The filler sets initialized, under the table's lock, once every entry is in.
 */
public class IntegerValue<T> {

    @NonNull
    public final HashMap<Integer, T> valuesById = new HashMap<>();

    @NonNull
    public final HashMap<T, Integer> idsByValue = new HashMap<>();

    public boolean initialized;

    public synchronized void put(int id, @NonNull T value) {
        valuesById.put(id, value);
        idsByValue.put(value, id);
    }

    public void set(int id, @NonNull T value) {
        put(id, value);
    }

    public synchronized void putAlias(int id, @NonNull T value) {
        idsByValue.put(value, id);
    }

    /** The value of a resource id, null when the id has none. */
    public synchronized T getName(int id) {
        return valuesById.get(id);
    }

    /** The resource id of a value; a value with no id throws. */
    public synchronized int getId(@NonNull T value) {
        return idsByValue.get(value);
    }

    @NonNull
    public String describe(int id) {
        return String.format("0x%08x=%s", id, getName(id));
    }
}
