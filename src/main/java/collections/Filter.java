package collections;

/**
 * Tells which values to keep.
 */
public interface Filter<T> {

    boolean invoke(T value);
}
