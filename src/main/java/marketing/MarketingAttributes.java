/*
 * Value object holding marketing event attributes as an unmodifiable view over the map it is
 * given, with equality and toString based on the map's contents. Because the view is not a copy,
 * later changes to the original map show through, which matters when the map belongs to
 * MarketingEventBuilder.
 */
package marketing;

import androidx.annotation.NonNull;
import androidx.compose.runtime.g_2;

import util.Preconditions2;

import java.util.Collections;
import java.util.Map;

public final class MarketingAttributes {

    @NonNull
    public final Map<String, Object> attributes;

    public MarketingAttributes(@NonNull Map<String, Object> map) {
        // A null map fails the precondition check before any view is built.
        Preconditions2.checkNotNull(map, "attributes");
        this.attributes = Collections.unmodifiableMap(map);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof MarketingAttributes) {
            return this.attributes.equals(((MarketingAttributes) obj).attributes);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return g_2.p(this.attributes);
    }

    @Override // java.lang.Object
    @NonNull
    public final String toString() {
        return "MarketingAttributes{attributes=" + this.attributes + '}';
    }
}
