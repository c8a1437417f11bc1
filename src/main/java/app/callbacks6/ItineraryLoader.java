package app.callbacks6;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.database.DbEntityRef;
import com.cytadex.itinerary.model.Itinerary;
import com.cytadex.itinerary.model.leg.Leg;
import com.cytadex.itinerary.model.leg.MultiTransitLinesLeg;
import com.cytadex.itinerary.model.leg.PathwayWalkLeg;
import com.cytadex.itinerary.model.leg.TransitLineLeg;
import com.cytadex.itinerary.model.leg.WaitToMultiTransitLinesLeg;
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg;
import com.cytadex.metroentities.MetroEntitiesLoader2;
import com.cytadex.metroentities.MetroEntityIds;
import com.cytadex.metroentities.MetroEntityIndex;
import com.cytadex.request.RequestContext;

import app.base.MetroContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Brings stored itineraries back to life in the metro: a stored itinerary keeps only the ids of the
 * lines and stops its legs name (no class in the first commit; written from its callers, the app
 * data parts that read the histories). The entities come from the metro at its current revision.
 */
public final class ItineraryLoader {

    private ItineraryLoader() {
    }

    /** The itinerary with its lines and stops resolved, or null when the metro lacks one of them. */
    @Nullable
    public static Itinerary load(@NonNull RequestContext requestContext, @NonNull MetroContext metroContext, @NonNull Itinerary itinerary) throws Exception {
        List<Itinerary> loaded = load(requestContext, metroContext, Collections.singletonList(itinerary));
        return loaded.isEmpty() ? null : loaded.get(0);
    }

    /** Those of the itineraries whose lines and stops all resolve, in their order; one fetch for all. */
    @NonNull
    public static List<Itinerary> load(@NonNull RequestContext requestContext, @NonNull MetroContext metroContext, @NonNull List<Itinerary> itineraries) throws Exception {
        List<DbEntityRef<?>> lines = new ArrayList<>();
        List<DbEntityRef<?>> stops = new ArrayList<>();
        for (Itinerary itinerary : itineraries) {
            for (Leg leg : itinerary.legs) {
                addRefs(leg, lines, stops);
            }
        }
        MetroEntityIds.Builder builder = new MetroEntityIds.Builder();
        for (DbEntityRef<?> ref : lines) builder.addLineId(ref.getServerId().id);
        for (DbEntityRef<?> ref : stops) builder.addStopId(ref.getServerId().id);
        MetroEntityIndex index = MetroEntitiesLoader2.INSTANCE.fetch(requestContext, "ItineraryLoader", metroContext.metroInfo, builder.build(), false);
        List<Itinerary> resolved = new ArrayList<>(itineraries.size());
        for (Itinerary itinerary : itineraries) {
            List<DbEntityRef<?>> itineraryLines = new ArrayList<>();
            List<DbEntityRef<?>> itineraryStops = new ArrayList<>();
            for (Leg leg : itinerary.legs) {
                addRefs(leg, itineraryLines, itineraryStops);
            }
            boolean complete = true;
            for (DbEntityRef ref : itineraryLines) {
                Object line = index.findLine(ref.getServerId());
                if (line != null) ref.resolveTo(line);
                complete &= ref.isResolved();
            }
            for (DbEntityRef ref : itineraryStops) {
                Object stop = index.findStop(ref.getServerId());
                if (stop != null) ref.resolveTo(stop);
                complete &= ref.isResolved();
            }
            if (complete) resolved.add(itinerary);
        }
        return resolved;
    }

    private static void addRefs(@NonNull Leg leg, @NonNull List<DbEntityRef<?>> lines, @NonNull List<DbEntityRef<?>> stops) {
        if (leg instanceof TransitLineLeg) {
            lines.add(((TransitLineLeg) leg).line);
            stops.addAll(((TransitLineLeg) leg).stops);
        } else if (leg instanceof WaitToTransitLineLeg) {
            WaitToTransitLineLeg wait = (WaitToTransitLineLeg) leg;
            lines.add(wait.lineRef);
            stops.add(wait.stopRef);
            stops.add(wait.dropOffStopRef);
        } else if (leg instanceof PathwayWalkLeg) {
            stops.add(((PathwayWalkLeg) leg).stopRef);
        } else if (leg instanceof MultiTransitLinesLeg) {
            for (Leg inner : ((MultiTransitLinesLeg) leg).legs) addRefs(inner, lines, stops);
        } else if (leg instanceof WaitToMultiTransitLinesLeg) {
            for (Leg inner : ((WaitToMultiTransitLinesLeg) leg).waitLegs) addRefs(inner, lines, stops);
        }
    }
}
