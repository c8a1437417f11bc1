/*
 * Represents an analytics event as a key plus a map from attribute keys to text. Callers fill an
 * AnalyticsEventBuilder, directly or through its subclass Builder, with any of its many put, add,
 * set and with methods, which all end in the private attribute method, then call build. build
 * hands the event a fresh EnumMap copy, and the event wraps what it receives in a read-only view,
 * so values put on the builder afterwards never reach events already built. Equality, hash code
 * and text form are all derived from the key and the attribute map alone.
 */
package analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * One analytics event: its key and its attributes, each value in its string form.
 */
public final class AnalyticsEvent {

    /**
     * equals compares this with ==, so two events match only when they hold the same key object,
     * not merely keys that print alike.
     */
    @NonNull
    public final AnalyticsEventKey eventKey;

    /**
     * A read-only view: any put or remove on it throws UnsupportedOperationException. When the map
     * came from build it is an EnumMap, so iteration and toString follow the attribute keys'
     * declaration order.
     */
    @NonNull
    public final Map<AnalyticsAttributeKey, String> attributes;

    public AnalyticsEvent(@NonNull AnalyticsEventKey eventKey) {
        // An event without attributes; the shared empty map is wrapped like any other, so
        // attributes is never null here.
        this(eventKey, Collections.<AnalyticsAttributeKey, String>emptyMap());
    }

    public AnalyticsEvent(@NonNull AnalyticsEventKey eventKey, @NonNull Map<AnalyticsAttributeKey, String> attributes) {
        this.eventKey = eventKey;
        // Wraps without copying: if a caller keeps the map passed here and changes it later, this
        // event's attributes change too. build sidesteps that by passing its own copy.
        this.attributes = Collections.unmodifiableMap(attributes);
    }

    @Override
    public boolean equals(Object other) {
        // Both events must be AnalyticsEvent, with the same key object and maps of equal entries;
        // Map.equals ignores the map class, so an EnumMap-backed event equals one built from a
        // HashMap holding the same pairs.
        return other instanceof AnalyticsEvent && ((AnalyticsEvent) other).eventKey == eventKey && ((AnalyticsEvent) other).attributes.equals(attributes);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since equal events have the same key and equal maps. For an event
        // with no attributes the empty map hashes to 0, so the result is 31 times the key's hash;
        // overflow wraps silently.
        return 31 * eventKey.hashCode() + attributes.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        // Concatenates the key's text with the map's, with no separator: for a key printing as
        // BUTTON_CLICK and a TYPE attribute of register_clicked, with TYPE printing as its name,
        // this yields BUTTON_CLICK{TYPE=register_clicked}.
        return eventKey + attributes.toString();
    }

    /**
     * Collects an event's attributes. A value is kept as String.valueOf(value); a null value adds
     * nothing, and a later value for the same key replaces the earlier one. Every put method is
     * the same operation under the name its callers use.
     */
    public static class AnalyticsEventBuilder {

        /**
         * Set once; every event this builder builds carries it, so one builder can build several
         * events of the same key.
         */
        @NonNull
        private final AnalyticsEventKey eventKey;

        /**
         * Live working map; each build copies it. EnumMap rejects a null key with a
         * NullPointerException, but only when a value is actually stored.
         */
        @NonNull
        private final EnumMap<AnalyticsAttributeKey, String> attributes = new EnumMap<>(AnalyticsAttributeKey.class);

        public AnalyticsEventBuilder(@NonNull AnalyticsEventKey eventKey) {
            this.eventKey = eventKey;
        }

        @NonNull
        private AnalyticsEventBuilder attribute(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            // String.valueOf(Object) calls toString on a non-null value, so Integer 3 is stored as
            // 3 and Boolean true as true. A null key with a null value is silently accepted,
            // because the map is touched only in this branch.
            if (value != null) {
                attributes.put(key, String.valueOf(value));
            }
            // Returning the same builder lets calls chain, e.g. put(TYPE, x).put(ID, y) adds two
            // attributes.
            return this;
        }

        @NonNull
        public AnalyticsEventBuilder put(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            // PaymentContextFragment passes a PaymentAccountContextStatus here; the stored text is
            // whatever that status's toString returns.
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder add(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder addAttribute(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder addBoolean(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            // No type check: addBoolean(key, 1) stores 1.
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder addBooleanAttribute(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder addInt(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder addLong(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder addNullable(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder addNullableAttribute(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder addNullableString(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder addOptionalAttribute(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder addOptionalString(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder addSet(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder addString(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder addValue(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder attr(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder nullableAttr(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putAmount(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putAttribute(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putBoolean(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putBooleanAttribute(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putCode(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putFlag(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        /**
         * A Float 1.5f is stored as 1.5, Float.toString's output, with no rounding or formatting
         * applied.
         */
        @NonNull
        public AnalyticsEventBuilder putFloat(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putId(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            // ActionClickListener passes activation.id here; the attribute keeps that id's
            // toString output, not the id object.
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putIdAttribute(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putInt(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            // The parameter is Object, so an int such as the 2 from a two-element activations list
            // is autoboxed and stored as 2.
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putIntAttribute(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putList(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            // A list becomes one attribute via its toString, so a list of a and b is stored as [a,
            // b]; its elements are not split into separate attributes.
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putLong(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            // A Long of 1000 is stored as 1000, with no unit or formatting attached.
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putName(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putNullable(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putNullableId(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putNullableInt(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putNullableString(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putNumber(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putOptional(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putOptionalId(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putOptionalString(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putServerId(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putString(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            // The string is stored unchanged; a null string leaves any earlier value for the key
            // in place instead of clearing it.
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putStringAttribute(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putTime(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putUri(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putValue(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder putValues(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder set(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder setAttribute(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder setNumericAttribute(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            // No numeric check: a String value passes straight through and is stored as is.
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder setBoolean(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder setId(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder setIfPresent(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            // Present means non-null only; any non-null value, whatever its text, is stored,
            // exactly as through every other alias.
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder setInt(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder setOptionalId(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder setOptionalString(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder setServerId(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder setString(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder setUri(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder setValue(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder with(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder withBoolean(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder withInt(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder withLong(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder withOptionalString(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder withString(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEventBuilder withValue(@NonNull AnalyticsAttributeKey key, @Nullable Object value) {
            // Like every alias, this gives callers no way to remove a key; once stored, a key can
            // only be overwritten with another non-null value.
            return attribute(key, value);
        }

        @NonNull
        public AnalyticsEvent build() {
            // Copies the map so a built event stays fixed while the builder keeps receiving
            // values: build, then put(TYPE, x), then build again yields two events differing only
            // in TYPE. Each call yields a distinct event.
            return new AnalyticsEvent(eventKey, new EnumMap<>(attributes));
        }
    }

    /** The builder under its second name. */
    public static class Builder extends AnalyticsEventBuilder {

        public Builder(@NonNull AnalyticsEventKey eventKey) {
            // Forwards the key unchanged; with the same calls, new Builder(k) and new
            // AnalyticsEventBuilder(k) build equal events.
            super(eventKey);
        }
    }
}
