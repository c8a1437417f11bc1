/*
 * Builds composite serializers from element serializers: listOf wraps one element serializer in a
 * ListSerializer for lists of that type.
 */
package serialization;

import java.util.List;

public final class Serializers {

    private Serializers() {
    }

    public static <T> ObjectSerializer<List<T>> listOf(ObjectSerializer<T> elementSerializer) {
        return new ListSerializer<>(elementSerializer);
    }
}
