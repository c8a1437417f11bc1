package collections;

/**
 * The {@link Converter} contract under its second name.
 */
public interface Converter2<F, T> extends Converter<F, T> {
}
