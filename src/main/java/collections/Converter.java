package collections;

/**
 * Turns one value into another; used by {@link ListUtils} and {@link CollectionUtils}.
 */
public interface Converter<F, T> {

    T convert(F value) throws Exception;
}
