/*
 * Value object for a named marketing event with attributes, a list of item attribute sets and a
 * maximum user age in seconds, where -1 means no limit. MarketingEventBuilder collects attributes
 * in an ArrayMap and the age, then either returns the event from build or passes it to the
 * marketing manager obtained through a Hilt entry point on the application context in send.
 * Equality and hashing cover all four fields.
 */
package marketing;


import util.Preconditions2;

import app.marketing.MarketingEntryPoint;

import dagger.hilt.EntryPoints;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.compose.runtime.g_2;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MarketingEvent {

    @NonNull
    public final MarketingAttributes attributes;

    @NonNull
    public final List<MarketingAttributes> items;
    /**
     * Seconds, with -1 meaning no limit; the constructor raises anything below -1 to -1.
     */
    public final long maxUserAge;

    @NonNull
    public final String name;

    public static final class MarketingEventBuilder {

        @NonNull
        public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);

        @NonNull
        public final ArrayMap<String, Object> attributes;

        @NonNull
        public final String eventKey;

        @NonNull
        public final ArrayList items;
        public long maxUserAge;

        public MarketingEventBuilder(@NonNull String str) {
            Preconditions2.checkNotNull(str, "eventKey");
            this.eventKey = str;
            this.attributes = new ArrayMap<>();
            this.items = new ArrayList(2);
            // Starts at -1, so events have no age limit unless setMaxUserAgeDays is called.
            this.maxUserAge = -1L;
        }

        @NonNull
        public final MarketingEvent build() {
            // The builder's own map and list are passed in and only wrapped in unmodifiable views,
            // so changes made to the builder after build show up in the built event.
            return new MarketingEvent(this.eventKey, new MarketingAttributes(this.attributes), this.items, this.maxUserAge);
        }

        /** Sets the attribute, or removes it when the value is null. */
        @NonNull
        public final void putAttribute(Object obj, @NonNull String str) {
            // A null value removes the key, so attributes never map to null.
            if (obj != null) {
                this.attributes.put(str, obj);
            } else {
                this.attributes.remove(str);
            }
        }

        public final void send(@NonNull Context context) {
            // Builds a new event on every call, so sending twice sends two equal events.
            EntryPoints.get(context.getApplicationContext(), MarketingEntryPoint.class).getMarketingManager().onEvent(build());
        }

        /** Stores the age in seconds; negative days mean no limit (-1). */
        @NonNull
        public final void setMaxUserAgeDays(long days) {
            // 7 days gives 604800 seconds, 0 gives 0, and any negative count gives -1.
            this.maxUserAge = days >= 0 ? TimeUnit.DAYS.toSeconds(days) : -1L;
        }
    }

    /**
     * Name-only event with empty attributes and items and no age limit.
     */
    public MarketingEvent(@NonNull String str) {
        this(str, new MarketingAttributes(Collections.emptyMap()), Collections.emptyList(), -1L);
    }

    public MarketingEvent() {
        // Always throws NullPointerException, so no event can be made without a name.
        throw null;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MarketingEvent)) {
            return false;
        }
        MarketingEvent marketingEvent = (MarketingEvent) obj;
        return this.name.equals(marketingEvent.name) && this.attributes.equals(marketingEvent.attributes) && this.items.equals(marketingEvent.items) && this.maxUserAge == marketingEvent.maxUserAge;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // maxUserAge folds its high and low 32 bits together, as Long.hashCode does.
        return g_2.o(g_2.p(this.name), new int[]{g_2.p(this.attributes), g_2.p(this.items), (int) (this.maxUserAge ^ (this.maxUserAge >>> 32))});
    }

    @Override // java.lang.Object
    @NonNull
    public final String toString() {
        StringBuilder builder = new StringBuilder("MarketingEvent{name='");
        builder.append(this.name);
        builder.append("', attributes=");
        builder.append(this.attributes);
        builder.append(", items=");
        builder.append(this.items);
        builder.append(", maxUserAge=");
        builder.append(this.maxUserAge);
        builder.append('}');
        return builder.toString();
    }

    public MarketingEvent(@NonNull String str, @NonNull MarketingAttributes marketingAttributes, @NonNull List<MarketingAttributes> list, long maxUserAge) {
        Preconditions2.checkNotNull(str, "name");
        this.name = str;
        this.attributes = marketingAttributes;
        Preconditions2.checkNotNull(list, "items");
        // Items are exposed as an unmodifiable view of the given list, after a null check.
        this.items = Collections.unmodifiableList(list);
        // Values below -1 are raised to -1, e.g. -10 becomes -1; -1 and above are kept.
        this.maxUserAge = maxUserAge < -1 ? -1L : maxUserAge > Long.MAX_VALUE ? Long.MAX_VALUE : maxUserAge;
    }
}
