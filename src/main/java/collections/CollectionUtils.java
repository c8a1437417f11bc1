/*
 * Gives null-tolerant shortcuts for common collection chores: emptiness checks, taking the first
 * element, copying, trimming, dropping nulls and joining elements into text. Most of the
 * converting and filtering methods add nothing of their own; each hands its arguments to
 * ListUtils.convert or ListUtils.filter along with a fresh ArrayList or HashSet, so all of them
 * share its rules on null sources, filters and converter failures. The first, firstOrNull and
 * getFirst methods share one implementation.
 */
package collections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Null-safe collection helpers; the converting ones work as in {@link ListUtils}.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        // Null and empty give the same answer, so callers need no separate null check.
        return collection == null || collection.isEmpty();
    }

    /** The first element, or null for a null or empty collection. */
    @Nullable
    public static <T> T first(@Nullable Iterable<T> iterable) {
        if (iterable == null) {
            return null;
        }
        Iterator<T> iterator = iterable.iterator();
        // Only the first element is pulled from the iterator, so a lazy iterable is not walked
        // further; a null first element also yields null, which looks the same as an empty source.
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Nullable
    public static <T> T firstOrNull(@Nullable Iterable<T> iterable) {
        return first(iterable);
    }

    @Nullable
    public static <T> T getFirst(@Nullable Iterable<T> iterable) {
        return first(iterable);
    }

    @NonNull
    public static <T> T checkNotNull(@Nullable T value) {
        // Throws NullPointerException on null; otherwise returns the same value.
        return Objects.requireNonNull(value);
    }

    @NonNull
    public static <T> ArrayList<T> copy(@Nullable Collection<? extends T> collection) {
        // Always a new, modifiable list, even for null input, unlike toArrayList below, which
        // turns null into null.
        return collection == null ? new ArrayList<T>() : new ArrayList<T>(collection);
    }

    @Nullable
    public static <T> ArrayList<T> toArrayList(@Nullable Collection<? extends T> collection) {
        return ListUtils.toArrayList(collection);
    }

    @NonNull
    public static <F, T> ArrayList<T> toArrayList(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter) {
        return ListUtils.convert(source, filter, converter, new ArrayList<T>());
    }

    /** The first {@code count} elements (all when there are fewer), as a new list. */
    @NonNull
    public static <T> ArrayList<T> limit(int count, @NonNull List<? extends T> list) {
        // Math.min keeps subList in range: a count of 5 on three elements copies all three, and a
        // count of 2 copies the first two. The copy is detached from the source list.
        return new ArrayList<T>(list.subList(0, Math.min(count, list.size())));
    }

    /** Removes the null elements in place. */
    public static void removeNulls(@NonNull Collection<?> collection) {
        // This changes the given collection, so it must allow removal.
        collection.removeIf(Objects::isNull);
    }

    /** The elements' strings joined with ", ". */
    @NonNull
    public static String join(@Nullable Iterable<?> iterable) {
        StringBuilder builder = new StringBuilder();
        // A null iterable skips the loop and gives an empty string.
        if (iterable != null) {
            boolean first = true;
            for (Object item : iterable) {
                // The separator goes before every element except the first: a, b, c gives "a, b,
                // c". Null elements appear as "null".
                if (!first) {
                    builder.append(", ");
                }
                first = false;
                builder.append(item);
            }
        }
        return builder.toString();
    }

    @NonNull
    public static String describe(@Nullable Collection<?> collection) {
        // A null or empty collection gives "[]".
        return "[" + join(collection) + "]";
    }

    @NonNull
    public static <T> ArrayList<T> filter(@Nullable Iterable<? extends T> source, @Nullable Filter<? super T> filter) {
        // Null is passed as the first filter, so only the given filter applies; a null filter
        // keeps every element.
        return ListUtils.filter(source, null, filter, new ArrayList<T>());
    }

    @NonNull
    public static <F, T> ArrayList<T> map(@Nullable Iterable<? extends F> source, @NonNull Converter<? super F, ? extends T> converter) {
        return ListUtils.convert(source, null, converter, new ArrayList<T>());
    }

    @NonNull
    public static <F, T> ArrayList<T> map(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter) {
        return ListUtils.convert(source, filter, converter, new ArrayList<T>());
    }

    @NonNull
    public static <F, T> ArrayList<T> mapToList(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter) {
        return ListUtils.convert(source, filter, converter, new ArrayList<T>());
    }

    @NonNull
    public static <F, T> HashSet<T> mapToSet(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter) {
        // A HashSet merges equal converted values and does not keep the source order.
        return ListUtils.convert(source, filter, converter, new HashSet<T>());
    }

    @NonNull
    public static <F, T> HashSet<T> toHashSet(@Nullable Iterable<? extends F> source, @Nullable Filter<? super F> filter, @NonNull Converter<? super F, ? extends T> converter) {
        return ListUtils.convert(source, filter, converter, new HashSet<T>());
    }
}
