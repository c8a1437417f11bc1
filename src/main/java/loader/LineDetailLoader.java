package loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.database.DbEntityRef;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitLineGroup;
import com.cytadex.transit.TransitPatternTrips;
import com.cytadex.transit.TransitStop;
import com.cytadex.util.time.Time;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works out what the line screen shows from the trips of a line group's lines: the line that is
 * shown (the asked one when it has trips, else the group's first line that has some), the stop that
 * each pattern selects (the asked stop, where the pattern serves it) and each pattern's stop nearest
 * the user. The outcome goes to {@link #onLinesLoaded}; {@link #onNoDirections} when no line of the
 * group has a trip, {@link #onCancelled} when the loader was cancelled first.
 */
public abstract class LineDetailLoader {

    @NonNull
    public final TransitLineGroup lineGroup;
    /** The group's patterns with their trips, by line id. */
    @NonNull
    public final Map<ServerId, List<TransitPatternTrips>> patternTripsByLineId;
    /** The line of each pattern, by pattern id. */
    @NonNull
    public final Map<ServerId, ServerId> lineIdByPattern;
    public final ServerId lineGroupId;
    public final ServerId lineId;
    public final ServerId stopId;
    public final Time time;
    /** The user's location, or null when it is not known. */
    public final LatLonE6 location;
    public boolean cancelled;

    public LineDetailLoader(@NonNull TransitLineGroup lineGroup, @NonNull Map<ServerId, List<TransitPatternTrips>> patternTripsByLineId,
                            @NonNull Map<ServerId, ServerId> lineIdByPattern, ServerId lineGroupId, @Nullable ServerId lineId,
                            @Nullable ServerId stopId, Time time, @Nullable LatLonE6 location) {
        this.lineGroup = lineGroup;
        this.patternTripsByLineId = patternTripsByLineId;
        this.lineIdByPattern = lineIdByPattern;
        this.lineGroupId = lineGroupId;
        this.lineId = lineId;
        this.stopId = stopId;
        this.time = time;
        this.location = location;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Calls back with the outcome, on the calling thread. */
    public void load() {
        if (cancelled) {
            onCancelled();
            return;
        }
        ServerId shownLineId = null;
        for (TransitLine line : lineGroup.lines) {
            if (hasTrips(line.serverId) && (shownLineId == null || line.serverId.equals(lineId))) {
                shownLineId = line.serverId;
            }
        }
        if (shownLineId == null) {
            onNoDirections();
            return;
        }
        Map<ServerId, ServerId> stopIdByPattern = new HashMap<>();
        Map<ServerId, ServerId> nearbyStopIdByPattern = new HashMap<>();
        for (List<TransitPatternTrips> patterns : patternTripsByLineId.values()) {
            for (TransitPatternTrips trips : patterns) {
                ServerId patternId = trips.pattern.serverId;
                TransitStop nearest = null;
                for (TransitStop stop : DbEntityRef.getEntities(trips.pattern.stopRefs)) {
                    if (stop.serverId.equals(stopId)) {
                        stopIdByPattern.put(patternId, stopId);
                    }
                    if (location != null && stop.location != null
                            && (nearest == null || location.distanceTo(stop.location) < location.distanceTo(nearest.location))) {
                        nearest = stop;
                    }
                }
                if (nearest != null) {
                    nearbyStopIdByPattern.put(patternId, nearest.serverId);
                }
            }
        }
        onLinesLoaded(lineGroup, patternTripsByLineId, shownLineId, lineIdByPattern, stopIdByPattern, nearbyStopIdByPattern, time);
    }

    private boolean hasTrips(ServerId id) {
        List<TransitPatternTrips> patterns = patternTripsByLineId.get(id);
        return patterns != null && !patterns.isEmpty();
    }

    public abstract void onCancelled();

    /** The group's lines one by one: the line shown, each pattern's selected stop id and its stop id nearest the user, by pattern id. */
    public abstract void onLinesLoaded(@NonNull TransitLineGroup lineGroup, @NonNull Map<ServerId, List<TransitPatternTrips>> patternTripsByLineId,
                                       @NonNull ServerId lineId, @NonNull Map<ServerId, ServerId> lineIdByPattern,
                                       @NonNull Map<ServerId, ServerId> stopIdByPattern, @NonNull Map<ServerId, ServerId> nearbyStopIdByPattern, Time time);

    /** The group's lines by their number, each number's selected stop and its stop id nearest the user. */
    public abstract void onLoaded(@NonNull TransitLineGroup lineGroup, @NonNull Map<ServerId, List<TransitPatternTrips>> patternTripsByLineId,
                                  @NonNull ServerId lineId, @NonNull Map<ServerId, ServerId> lineIdByPattern,
                                  @NonNull Map<CharSequence, TransitStop> stopByNumber, @NonNull Map<CharSequence, ServerId> nearbyStopIdByNumber, Time time);

    public abstract void onNoDirections();
}
