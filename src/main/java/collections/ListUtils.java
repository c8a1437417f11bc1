/*
 * Turns an iterable into a collection: convert holds the one loop that filters each element and
 * converts it, and filter holds a second loop that only filters. Every other method forwards to
 * one of them, passing either a new ArrayList, a new HashSet or the caller's own target. Because
 * the target is returned as it was passed, elements are appended to whatever it already holds.
 */
package collections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * Builds lists and sets from a source: each element that passes the optional filter (null keeps
 * all) is converted and added, in order. A null source gives an empty result; a converter's
 * checked exception is rethrown unchecked.
 */
public final class ListUtils {

    private ListUtils() {
    }

    @NonNull
    public static <F, T, C extends Collection<? super T>> C convert(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter, @NonNull C target) {
        // The target is returned as it is, so a target that already holds elements keeps them and
        // gains nothing.
        if (source == null) {
            return target;
        }
        for (F item : source) {
            // The filter runs before the converter, so rejected elements are never converted.
            if (filter == null || filter.invoke(item)) {
                try {
                    // Whatever the converter returns is added, null included; ArrayList and
                    // HashSet both accept null.
                    target.add(converter.convert(item));
                } catch (RuntimeException e) {
                    // Unchecked exceptions pass through unwrapped. Elements added before the
                    // failure stay in the target, which matters when the caller supplied it.
                    throw e;
                } catch (Exception e) {
                    // Checked exceptions become IllegalStateException with the original as the
                    // cause, so callers need no throws clause.
                    throw new IllegalStateException(e);
                }
            }
        }
        return target;
    }

    @NonNull
    public static <F, T> ArrayList<T> convert(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter) {
        return convert(source, filter, converter, new ArrayList<T>());
    }

    @NonNull
    public static <F, T> ArrayList<T> map(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter) {
        return convert(source, filter, converter, new ArrayList<T>());
    }

    @NonNull
    public static <F, T> ArrayList<T> mapList(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter) {
        return convert(source, filter, converter, new ArrayList<T>());
    }

    @NonNull
    public static <F, T> ArrayList<T> convertList(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter) {
        return convert(source, filter, converter, new ArrayList<T>());
    }

    @NonNull
    public static <T> ArrayList<T> convertList(@Nullable Iterable<? extends T> source, @Nullable Filter<? super T> filter) {
        // No converter is involved: elements are copied as they are when the filter accepts them.
        return filter(source, null, filter, new ArrayList<T>());
    }

    @NonNull
    public static <F, T> ArrayList<T> toList(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter) {
        return convert(source, filter, converter, new ArrayList<T>());
    }

    @NonNull
    public static <F, T> ArrayList<T> transform(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter) {
        return convert(source, filter, converter, new ArrayList<T>());
    }

    @NonNull
    public static <F, T, C extends Collection<? super T>> C transform(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter, @NonNull C target) {
        // This and the next three target-taking methods return the caller's own target, not a
        // copy.
        return convert(source, filter, converter, target);
    }

    @NonNull
    public static <F, T, C extends Collection<? super T>> C mapTo(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter, @NonNull C target) {
        return convert(source, filter, converter, target);
    }

    @NonNull
    public static <F, T, C extends Collection<? super T>> C convertInto(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter, @NonNull C target) {
        return convert(source, filter, converter, target);
    }

    @NonNull
    public static <F, T, C extends Collection<? super T>> C forEachList(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter, @NonNull C target) {
        return convert(source, filter, converter, target);
    }

    @NonNull
    public static <F, T> HashSet<T> toHashSet(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter) {
        // Equal converted values merge: converting "a" and "A" to lower case leaves a single
        // element.
        return convert(source, filter, converter, new HashSet<T>());
    }

    /**
     * Adds to target the elements that pass both filters (a null filter passes all).
     */
    @NonNull
    public static <T, C extends Collection<? super T>> C filter(@Nullable Iterable<? extends T> source, @Nullable Filter<? super T> first, @Nullable Filter<? super T> second, @NonNull C target) {
        if (source == null) {
            return target;
        }
        for (T item : source) {
            // Both filters must accept. When the first rejects an element, the && stops
            // evaluation, so the second filter is never called for it.
            if ((first == null || first.invoke(item)) && (second == null || second.invoke(item))) {
                target.add(item);
            }
        }
        return target;
    }

    @NonNull
    public static <T> ArrayList<T> filter(@Nullable Iterable<? extends T> source, @Nullable Filter<? super T> filter) {
        // A null filter copies every element into a new list.
        return filter(source, null, filter, new ArrayList<T>());
    }

    @Nullable
    public static <T> ArrayList<T> toArrayList(@Nullable Collection<? extends T> source) {
        // Null gives null here, unlike convert, which returns an empty collection for a null
        // source.
        return source == null ? null : new ArrayList<T>(source);
    }
}
