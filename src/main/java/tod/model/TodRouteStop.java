/*
 * Holds one stop of a TOD route in public final fields, which the constructor stores as given
 * without checking them.
 */
package tod.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.commons.geo.LatLonE6;

/**
 * A stop on a TOD ride's route: its id, type, location, texts, arrival time and status.
 */
public final class TodRouteStop {

    @NonNull
    public final String id;

    /**
     * The class gives no meaning or range to these raw ints, here or in status.
     */
    public final int type;

    @NonNull
    public final LatLonE6 location;

    @Nullable
    public final String name;

    @Nullable
    public final String description;

    public final long arrivalTime;

    public final int status;

    public TodRouteStop(@NonNull String id, int type, @NonNull LatLonE6 location, @Nullable String name,
                        @Nullable String description, long arrivalTime, int status) {
        this.id = id;
        this.type = type;
        this.location = location;
        this.name = name;
        this.description = description;
        this.arrivalTime = arrivalTime;
        this.status = status;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the id and location, leaving out the name, description, type, arrival time
        // and status.
        return "TodRouteStop{id=" + id + ", location=" + location + "}";
    }
}
