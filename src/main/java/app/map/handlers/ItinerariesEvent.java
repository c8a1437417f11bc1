package app.map.handlers;

import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.app.useraccount.manager.favorites.FavoriteStop;
import com.cytadex.commons.geo.BoxE6;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.map.MapFragment;
import com.cytadex.map.items.MapItem;
import com.cytadex.map.items.MapItemResponse;
import com.cytadex.map.items.MapItemsRequest;
import com.cytadex.metroentities.MetroEntitiesLoader;
import com.cytadex.metroentities.MetroEntityIndex;
import com.cytadex.metroentities.MetroEntityType;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;
import com.cytadex.transit.TransitStop;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Tasks;

import app.base.MetroContext;
import app.favorites.FavoritesProvider;
import app.request.RequestManager;
import config.AppConfiguration;
import location.LocationSource;
import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The nearby stops task: the user's favourite stops and, with the map zoomed in to at least
 * {@link #MIN_STOPS_ZOOM}, the stops of the visible part's tiles (the metro's map items, nearest the
 * location first), resolved from the metro's entities, those on the map's visible part, nearest the
 * location first; the nearby map (setNearbyStops) gets them while it is still added. The zoom is the
 * third parameter.
 */
public final class ItinerariesEvent extends AsyncTask<Object, Void, List<TransitStop>> {

    /** The route types and agencies selected on the nearby map. */
    public static final class Params {
        public final List routeTypes;
        public final List agencies;

        public Params(List routeTypes, List agencies) {
            this.routeTypes = routeTypes;
            this.agencies = agencies;
        }
    }

    /** The least zoom at which the task asks for the stops of the visible tiles, a few tiles of 0.01 degrees. */
    public static final float MIN_STOPS_ZOOM = 14f;

    public final MetroContext metroContext;
    public final AppConfiguration configuration;
    @Nullable
    public final RequestManager requestManager;
    public final FavoritesProvider favoritesProvider;
    public final RequestContext requestContext;
    public final LocationSource locationSource;
    /** The map's visible part when the task was made; null keeps every stop. */
    @Nullable
    public final BoxE6 bounds;
    /** The nearby map that gets the stops; it may be gone by then. */
    public final WeakReference<NearbyHomeFragment> observerRef;
    /** The location that the stops are near, read when the task runs; null keeps their order. */
    @Nullable
    public LatLonE6 location;

    public ItinerariesEvent(@NonNull MetroContext metroContext, @NonNull AppConfiguration configuration,
                            @Nullable RequestManager requestManager, @NonNull MapFragment mapFragment,
                            @NonNull FavoritesProvider favoritesProvider, @NonNull RequestContext requestContext,
                            @NonNull LocationSource locationSource, @NonNull NearbyHomeFragment observer) {
        this.metroContext = metroContext;
        this.configuration = configuration;
        this.requestManager = requestManager;
        this.favoritesProvider = favoritesProvider;
        this.requestContext = requestContext;
        this.locationSource = locationSource;
        this.bounds = mapFragment.getVisibleBounds();
        this.observerRef = new WeakReference<>(observer);
    }

    /** The distance in metres from the task's location to the stop's, 0 when there is no location. */
    public float getDistance(ServerId serverId, LatLonE6 stopLocation) {
        return location != null && stopLocation != null ? location.distanceTo(stopLocation) : 0f;
    }

    @Override
    protected List<TransitStop> doInBackground(Object... params) {
        Location here = locationSource.getLocation();
        location = here != null ? LatLonE6.from(here) : null;
        LinkedHashSet<ServerId> stopIds = new LinkedHashSet<>();
        for (FavoriteStop favoriteStop : favoritesProvider.favoriteStops) {
            stopIds.add(favoriteStop.value);
        }
        Object zoom = params != null && params.length > 2 ? params[2] : null;
        if (bounds != null && zoom instanceof Float && (Float) zoom >= MIN_STOPS_ZOOM) {
            List<MapItem> items = new ArrayList<>();
            for (Point tile : MapItemsRequest.getTilesInBox(bounds)) {
                try {
                    MapItemResponse response = new MapItemsRequest(requestContext, MapItem.Type.STOP, tile).execute();
                    if (response != null) {
                        items.addAll(response.mapItems);
                    }
                } catch (Exception e) {
                    Logger.error("NearbyHomeFragment", e, "failed to load the stops of tile %s", tile);
                }
            }
            Collections.sort(items, new DistanceComparator(this));
            for (MapItem item : items) {
                stopIds.add(item.id);
            }
        }
        if (stopIds.isEmpty()) {
            return Collections.emptyList();
        }
        MetroEntitiesLoader loader = new MetroEntitiesLoader(requestContext, "NearbyHomeFragment");
        loader.idsCollection.addAll(MetroEntityType.TRANSIT_STOP, stopIds);
        List<TransitStop> stops = new ArrayList<>();
        try {
            MetroEntityIndex index = Tasks.await(loader.loadAsync(new CancellationTokenSource()));
            for (ServerId stopId : stopIds) {
                TransitStop stop = index.stops.get(stopId);
                if (stop != null && (bounds == null || bounds.contains(stop.location))) {
                    stops.add(stop);
                }
            }
        } catch (Exception e) {
            Logger.error("NearbyHomeFragment", e, "failed to load the nearby stops");
            return null;
        }
        Collections.sort(stops, (a, b) -> Float.compare(getDistance(a.serverId, a.location), getDistance(b.serverId, b.location)));
        return stops;
    }

    @Override
    protected void onPostExecute(List<TransitStop> stops) {
        NearbyHomeFragment observer = observerRef.get();
        if (observer != null && observer.isAdded() && stops != null) {
            observer.setNearbyStops(stops);
        }
    }
}
