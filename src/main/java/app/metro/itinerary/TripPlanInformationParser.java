/*
 * Rebuilds a stored trip plan from a cached trip plan information reply, using the original
 * request that the reply carries. The first step gathers the stop ids of the endpoints and the
 * entity ids of each itinerary. The second step restores origin, destination, time, route
 * preference and mode filter, and converts each itinerary into a TripPlanResult. Both steps cast
 * the request context to TripPlanInformationRequest and use its entityCache, so that request
 * object carries state from one step to the next.
 */
package app.metro.itinerary;

import androidx.annotation.NonNull;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.itinerary.ItineraryProtocol;
import com.cytadex.itinerary.ItineraryUtils;
import com.cytadex.itinerary.TripPlanResult;
import com.cytadex.metroentities.MetroEntityIds;
import com.cytadex.metroentities.MetroEntityIndex;
import com.cytadex.suggestedroutes.TripPlanParams;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.tripplanner.TripPlannerRouteType;
import com.cytadex.tripplanner.TripPlannerTime;
import com.tranzmate.cytadex.protocol.common.MVLocationDescriptor;
import com.tranzmate.cytadex.protocol.common.MVLocationType;
import com.tranzmate.cytadex.protocol.common.MVRouteType;
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanInformationCachedResponse;
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanRequest;
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanSectionedResponse;

import app.callbacks6.ItineraryLoader2;
import app.dispatch3.MultiTypeDispatcher;
import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import planning.TripPlanKeyProvider;

import collections.CollectionUtils;
import collections.ListUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.thrift.TBase;

/**
 * extractIdsCollection lists the metro entity ids the response refers to. onResponseWithEntities then converts
 * the response into tripPlanParams using a MetroEntityIndex.
 */
public class TripPlanInformationParser extends ThriftResponseParser {
    /**
     * Stays null until onResponseWithEntities completes.
     */
    public TripPlanParams tripPlanParams = null;

    public TripPlanInformationParser() {
        super(MVTripPlanInformationCachedResponse.class);
    }

    @Override
    public final MetroEntityIds extractIdsCollection(RequestContextBase requestContextBase, HttpURLConnection httpURLConnection, TBase base) {
        TripPlanInformationRequest tripPlanInformationRequest2 = (TripPlanInformationRequest) requestContextBase;
        MVTripPlanInformationCachedResponse response = (MVTripPlanInformationCachedResponse) base;

        MetroEntityIds.Builder builder = new MetroEntityIds.Builder();
        MVLocationDescriptor mVLocationDescriptor = response.originalRequest.fromLocation.location;
        // An endpoint adds a stop id only when its location is of type Stop and actually has an
        // id; other kinds of location contribute nothing here.
        if (MVLocationType.Stop.equals(mVLocationDescriptor.type) && mVLocationDescriptor.isSetId()) {
            builder.addStopId(mVLocationDescriptor.id);
        }
        MVLocationDescriptor mVLocationDescriptor2 = response.originalRequest.toLocation.location;
        if (MVLocationType.Stop.equals(mVLocationDescriptor2.type) && mVLocationDescriptor2.isSetId()) {
            builder.addStopId(mVLocationDescriptor2.id);
        }
        // Each itinerary's ids are collected through the request's entityCache, the same map that
        // toTripPlanResult is given later.
        for (MVTripPlanSectionedResponse itinerary : response.itineraries) {
            ItineraryUtils.collectEntityIds(builder, itinerary, tripPlanInformationRequest2.entityCache);
        }
        return builder.build();
    }

    @Override
    public final void onResponseWithEntities(RequestContextBase requestContextBase, TBase base, @NonNull MetroEntityIndex metroEntityIndex) throws IOException, BadResponseException, ServerException {
        TripPlanInformationRequest request = (TripPlanInformationRequest) requestContextBase;
        MVTripPlanInformationCachedResponse response = (MVTripPlanInformationCachedResponse) base;

        MVTripPlanRequest mVTripPlanRequest = response.originalRequest;
        // Every TripPlanResult built below is tagged with this key, which is derived from the
        // original request.
        String tripPlanKey = TripPlanKeyProvider.INSTANCE.createKey(request.appContext, mVTripPlanRequest);
        // The loader collects both endpoint descriptors and every kept itinerary as they are
        // built.
        ItineraryLoader2 itineraryLoader = new ItineraryLoader2(request.appContext);
        Object origin = ItineraryUtils.toLocationDescriptor(response.originalRequest.fromLocation.location, response.originalRequest.fromLocation.sourceType, metroEntityIndex);
        itineraryLoader.addLocation((LocationDescriptor) origin);
        Object destination = ItineraryUtils.toLocationDescriptor(response.originalRequest.toLocation.location, response.originalRequest.toLocation.sourceType, metroEntityIndex);
        itineraryLoader.addLocation((LocationDescriptor) destination);
        // When the original request used the current time, the time is taken fresh at parse time
        // and timeUtc is ignored; otherwise the stored time type and UTC time are restored.
        TripPlannerTime tripPlannerTime = mVTripPlanRequest.currentTimeSelected ? TripPlannerTime.now() : new TripPlannerTime(ItineraryUtils.toTimeType(mVTripPlanRequest.timeType), mVTripPlanRequest.timeUtc);
        TripPlannerRouteType tripPlannerRouteType;
        // Only the three listed preferences map to a route type. Any other value throws
        // ApplicationBugException, and a null preference throws NullPointerException from the enum
        // switch.
        switch (mVTripPlanRequest.tripPlanPref) {
            case LeastWalking:
                tripPlannerRouteType = TripPlannerRouteType.LEAST_WALKING;
                break;
            case Fastest:
                tripPlannerRouteType = TripPlannerRouteType.FASTEST;
                break;
            case LeastTransfers:
                tripPlannerRouteType = TripPlannerRouteType.LEAST_TRANSFERS;
                break;
            default:
                throw new ApplicationBugException("Unknown trip plan route type: " + mVTripPlanRequest.tripPlanPref);
        }
        // The sum of both list sizes only sets the initial capacity: for example, 2 route types
        // and 1 transport type give capacity 3, and duplicates after conversion collapse. When
        // both lists are null or empty, size is 0 and set stays null.
        int size = (mVTripPlanRequest.routeTypes == null ? 0 : mVTripPlanRequest.routeTypes.size()) + (mVTripPlanRequest.transportTypes == null ? 0 : mVTripPlanRequest.transportTypes.size());
        HashSet set = null;
        if (size > 0) {
            HashSet hashSet = new HashSet<>(size);
            List list = mVTripPlanRequest.routeTypes;
            if (!CollectionUtils.isEmpty(list)) {
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        hashSet.add(ItineraryProtocol.convertRouteType((MVRouteType) it.next()));
                    }
                }
            }
            List list2 = mVTripPlanRequest.transportTypes;
            if (!CollectionUtils.isEmpty(list2)) {
                // Transport types are converted with MultiTypeDispatcher kind 18 and added to the
                // same set as the route types.
                ListUtils.convertInto(list2, null, new MultiTypeDispatcher(18), hashSet);
            }
            set = hashSet;
        }
        List list3 = response.itineraries;
        ArrayList arrayList = new ArrayList(list3.size());
        Iterator it2 = list3.iterator();
        while (it2.hasNext()) {
            TripPlanResult toTripPlanAlternative = ItineraryUtils.toTripPlanResult(tripPlanKey, request.metroEntities, request.routeFormatter, (MVTripPlanSectionedResponse) it2.next(), request.entityCache, metroEntityIndex);
            // A result whose itinerary, header, banner, notice and footer are all null is dropped.
            // One that has, say, only a header stays in the list but adds nothing to the loader.
            if (!(toTripPlanAlternative.itinerary == null && toTripPlanAlternative.header == null && toTripPlanAlternative.banner == null && toTripPlanAlternative.notice == null && toTripPlanAlternative.footer == null)) {
                if (toTripPlanAlternative.itinerary != null) {
                    itineraryLoader.addItinerary(toTripPlanAlternative.itinerary);
                }
                arrayList.add(toTripPlanAlternative);
            }
        }
        TripPlanParams.Builder paramsBuilder = new TripPlanParams.Builder();
        // These are the same descriptor objects that were given to the loader.
        paramsBuilder.origin = (LocationDescriptor) origin;
        paramsBuilder.destination = (LocationDescriptor) destination;
        paramsBuilder.time = tripPlannerTime;
        paramsBuilder.routeType = tripPlannerRouteType;
        paramsBuilder.setRouteTypes(set);
        paramsBuilder.itineraries = arrayList;
        this.tripPlanParams = paramsBuilder.build();
    }
}
