/*
 * Keeps an in-memory copy of the user's favorite locations, line groups, stops and trip-plan
 * routes for one metro, and tells registered listeners when those sets change. For each category,
 * load() reads the stored data synchronously. It fills a raw "items" list and, in most categories,
 * a "favorite" list that keeps only VALID_SOURCES entries. It then passes each LiveData source and
 * its observer to LoadFavoritesTask on the main-thread executor. Each observer diffs new data
 * against the current items, replaces the lists and calls listeners, so load() should run before
 * any observer fires. The add and remove methods never edit the lists; they submit tasks to the IO
 * executor.
 */
package app.favorites;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.app.tracking.TrackingEvent;
import com.cytadex.app.useraccount.manager.UserAccountDataProvider;
import com.cytadex.app.useraccount.manager.favorites.FavoriteLineGroup;
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation;
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute;
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource;
import com.cytadex.app.useraccount.manager.favorites.FavoriteStop;
import com.cytadex.commons.request.ServerException;
import com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroup;
import com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroupsResult;
import com.cytadex.data.favorites.linegroup.FavoriteLineGroups;
import com.cytadex.data.favorites.routes.FavoriteRoutes;
import com.cytadex.data.favorites.stop.FavoriteStops;
import com.cytadex.domain.favorites.frequentlinegroups.GetFrequentLineGroupsLiveDataSyncUseCase;
import com.cytadex.domain.favorites.frequentlinegroups.GetFrequentLineGroupsSyncUseCase;
import com.cytadex.domain.favorites.linegroups.GetFavoriteLineGroupsLiveDataSyncUseCase;
import com.cytadex.domain.favorites.linegroups.GetFavoriteLineGroupsSyncUseCase;
import com.cytadex.domain.favorites.locations.FavoriteLocationModel;
import com.cytadex.domain.favorites.locations.FavoriteLocationModels;
import com.cytadex.domain.favorites.locations.FavoriteLocationsResult;
import com.cytadex.domain.favorites.locations.GetFavoriteLocationsAndStopsLiveDataSyncUseCase;
import com.cytadex.domain.favorites.locations.GetFavoriteLocationsAndStopsSyncUseCase;
import com.cytadex.domain.favorites.routes.GetFavoriteRoutesLiveDataSyncUseCase;
import com.cytadex.domain.favorites.routes.GetFavoriteRoutesSyncUseCase;
import com.cytadex.domain.favorites.stops.GetFavoriteStopsLiveDataSyncUseCase;
import com.cytadex.domain.favorites.stops.GetFavoriteStopsSyncUseCase;
import app.tripplan.model.Itinerary2;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.transit.TransitLineGroup;
import com.cytadex.tripplanner.TripPlannerRoute;
import com.cytadex.tripplanner.TripPlannerRouteSequence;

import util.ObjectEquality;
import util.Preconditions2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import hashing.HashUtils;
import app.creditcard.AddFavoriteLineGroupTask;
import app.mot.RemoveFavoriteLocationTask;
import collections.ListUtils;
import prefs.PrefsProvider;
import app.favorites2.FavoriteMapper;

/**
 * Serves as the account data provider of type FAVORITES. The public lists are copy-on-write, so
 * readers on other threads iterate a stable snapshot while an observer rebuilds them.
 */
public final class FavoritesProvider implements UserAccountDataProvider<List<Object>> {

    // Favorites from these sources are exposed as the user's favorites.
    public static final EnumSet<FavoriteSource> VALID_SOURCES = EnumSet.of(FavoriteSource.UNKNOWN, FavoriteSource.MANUAL, FavoriteSource.AUTOMATIC);

    // Locations.

    public FavoriteLocation primaryLocation;

    /**
     * Like primaryLocation, this is set from the model's secondary entry in load() and in
     * LocationsObserver, and is null when there is none. It is kept apart from favoriteLocations
     * and checked before that list in findFavoriteLocation.
     */
    public FavoriteLocation secondaryLocation;

    /**
     * Wraps every stored location with its model, whatever its source. removeFavoriteLocation
     * searches here, and LocationsObserver diffs against it.
     */
    public final CopyOnWriteArrayList<LocationItem> locationItems = new CopyOnWriteArrayList<>();

    /**
     * Holds the locations from locationItems whose source is in VALID_SOURCES. It is cleared and
     * rebuilt in full after every load or change.
     */
    public final CopyOnWriteArrayList<FavoriteLocation> favoriteLocations = new CopyOnWriteArrayList<>();

    /**
     * A plain ArrayList, so additions and removals go through the synchronized listener methods
     * below.
     */
    public final ArrayList<FavoriteLocationListener> locationListeners = new ArrayList<>();

    // Line groups.

    public final CopyOnWriteArrayList<FavoriteLineGroup> lineGroupItems = new CopyOnWriteArrayList<>();

    /**
     * Is filled from lineGroupItems, which also holds FREQUENT groups. In load() it is copied
     * before the frequent groups are appended, and LineGroupsObserver filters by VALID_SOURCES, so
     * FREQUENT groups never appear here.
     */
    public final CopyOnWriteArrayList<FavoriteLineGroup> favoriteLineGroups = new CopyOnWriteArrayList<>();

    /**
     * Listeners shared by LineGroupsObserver and FrequentLineGroupsObserver.
     */
    public final ArrayList<FavoriteLineGroupListener> lineGroupListeners = new ArrayList<>();

    // Stops.

    public final CopyOnWriteArrayList<FavoriteStop> stopItems = new CopyOnWriteArrayList<>();

    /**
     * Holds the stops from stopItems whose source is in VALID_SOURCES. findFavoriteStop and
     * isFavoriteStop scan this list only.
     */
    public final CopyOnWriteArrayList<FavoriteStop> favoriteStops = new CopyOnWriteArrayList<>();

    /**
     * Guarded by the synchronized addStopListener and removeStopListener methods.
     */
    public final ArrayList<FavoriteStopListener> stopListeners = new ArrayList<>();

    // Trip Plan.

    public final CopyOnWriteArrayList<RouteItem> routeItems = new CopyOnWriteArrayList<>();

    /**
     * Holds the routes from routeItems whose source is in VALID_SOURCES. getUserFavoriteRoutes
     * returns this list itself.
     */
    public final CopyOnWriteArrayList<FavoriteRoute> favoriteRoutes = new CopyOnWriteArrayList<>();

    /**
     * Guarded by the synchronized addRouteListener and removeRouteListener methods.
     */
    public final ArrayList<FavoriteRouteListener> routeListeners = new ArrayList<>();

    // Misc.

    @NonNull
    public final String metroId;

    /**
     * Passed with metroId to every use case in load().
     */
    @NonNull
    public final String metroRevision;

    /**
     * The application context, so the provider holds no shorter-lived context such as a screen's.
     */
    @NonNull
    public final Context context;

    /**
     * Each argument is checked for null before it is used. The metro id is kept as the decimal
     * string of its numeric id, so an id of 42 is stored and passed to every use case as "42".
     */
    public FavoritesProvider(@NonNull Context context, @NonNull ServerId metroId, @NonNull String metroRevision) {
        Preconditions2.checkNotNull(context, "context");
        this.context = context.getApplicationContext();
        Preconditions2.checkNotNull(metroId, "metroId");
        this.metroId = Integer.toString(metroId.id);
        Preconditions2.checkNotNull(metroRevision, "metroRevision");
        this.metroRevision = metroRevision;
    }

    /** The user's favourite routes, in their stored order. */
    @NonNull
    public List<FavoriteRoute> getUserFavoriteRoutes() {
        // Returns the field, not a copy, so callers see every later rebuild of the list.
        return favoriteRoutes;
    }

    @NonNull
    @Override
    public ProviderType getType() {
        return ProviderType.FAVORITES;
    }

    /**
     * Checks the primary location, then the secondary one, then the favorite list.
     */
    public boolean isFavoriteLocation(@NonNull LocationDescriptor location) {
        return findFavoriteLocation(location) != null;
    }

    /**
     * Searches favoriteStops only, so a stop saved with a source outside VALID_SOURCES reports
     * false.
     */
    public boolean isFavoriteStop(@NonNull ServerId stopKey) {
        return findFavoriteStop(stopKey) != null;
    }

    /**
     * Searches favoriteLineGroups only, so groups tagged FREQUENT report false.
     */
    public boolean isFavoriteLine(@NonNull ServerId lineKey) {
        return findFavoriteLineGroup(lineKey) != null;
    }

    /**
     * Returns a boxed Boolean, which is never null here.
     */
    @NonNull
    public Boolean isFavoriteItinerary(@NonNull Itinerary2 itinerary) {
        // An itinerary counts as a favorite if its route id is saved. The id is checked only when
        // non-null, because findFavoriteRoute rejects null.
        String routeId = itinerary.getMetadata().getRouteId();
        return routeId != null && findFavoriteRoute(routeId) != null;
    }

    /**
     * The primary and secondary locations must equal the whole descriptor. List entries need only
     * the same descriptor id. The first match wins, and null means none was found.
     */
    public FavoriteLocation findFavoriteLocation(@NonNull LocationDescriptor location) {
        if (primaryLocation != null && location.equals(primaryLocation.value)) {
            return primaryLocation;
        }

        if (secondaryLocation != null && location.equals(secondaryLocation.value)) {
            return secondaryLocation;
        }

        for (FavoriteLocation favoriteLocation : favoriteLocations) {
            if (location.id.equals(favoriteLocation.value.id)) {
                return favoriteLocation;
            }
        }
        return null;
    }

    /**
     * Compares each group's value with equals and returns the first match, or null when none is
     * found.
     */
    public FavoriteLineGroup findFavoriteLineGroup(@NonNull ServerId line) {
        Preconditions2.checkNotNull(line, "line");

        for (FavoriteLineGroup match : favoriteLineGroups) {
            if (match.value.equals(line)) {
                return match;
            }
        }
        return null;
    }

    /**
     * Compares each stop's value with equals and returns the first match, or null when none is
     * found.
     */
    public FavoriteStop findFavoriteStop(@NonNull ServerId stop) {
        Preconditions2.checkNotNull(stop, "stop");

        for (FavoriteStop match : favoriteStops) {
            if (match.value.equals(stop)) {
                return match;
            }
        }
        return null;
    }

    /**
     * The null check labels a failure "line". The lookup itself is delegated through the group's
     * server id.
     */
    public boolean isFavoriteLineGroup(TransitLineGroup lineGroup) {
        Preconditions2.checkNotNull(lineGroup, "line");

        return findFavoriteLineGroup(lineGroup.serverId) != null;
    }

    /**
     * Matches on the id of the route held in each favorite and returns null when none matches.
     */
    public FavoriteRoute findFavoriteRoute(@NonNull String routeId) {
        Preconditions2.checkNotNull(routeId, "favoriteRouteId");

        for (FavoriteRoute route : favoriteRoutes) {
            if (route.value.id.equals(routeId)) {
                return route;
            }
        }
        return null;
    }

    /**
     * Returns at once if the location is already a favorite by findFavoriteLocation's rules.
     * Otherwise it builds the FavoriteLocation and submits the save to the IO executor. The
     * in-memory lists are not touched here.
     */
    public void addFavoriteLocation(@NonNull final LocationDescriptor location, @NonNull final FavoriteSource source, final String name) {
        Preconditions2.checkNotNull(location, "location");

        if (findFavoriteLocation(location) != null) {
            return;
        }

        final FavoriteLocation favoriteLocation = new FavoriteLocation(location, source, name);
        // The Task returned by Tasks.call is not kept, so the caller cannot see completion or
        // failure.
        Tasks.call(CytadexExecutors.IO, new AddFavoriteLocationTask(this, location, source, favoriteLocation));
    }

    /**
     * Finds the LocationItem whose location equals the given one. Only locationItems is searched,
     * so the primary and secondary locations are matched only if they also appear there. If no
     * item matches, the call does nothing.
     */
    public void removeFavoriteLocation(@NonNull FavoriteLocation favoriteLocation) {
        LocationItem item = null;
        for (LocationItem candidate : locationItems) {
            if (candidate.location.equals(favoriteLocation)) {
                item = candidate;
                break;
            }
        }
        if (item == null) {
            return;
        }

        Tasks.call(CytadexExecutors.IO, new RemoveFavoriteLocationTask(this, item, favoriteLocation, 1));

    }

    /**
     * Does nothing if the stop is already in favoriteStops. A stop held only with a source outside
     * VALID_SOURCES is not found, so the add task is still submitted for it.
     */
    public void addFavoriteStop(@NonNull ServerId stopId, @NonNull FavoriteSource source) {
        FavoriteStop favoriteStop = findFavoriteStop(stopId);
        if (favoriteStop != null) {
            return;
        }

        Tasks.call(CytadexExecutors.IO, new AddFavoriteStopTask(this, stopId, source));
    }

    /**
     * Does nothing if the group is already in favoriteLineGroups. A group present only as FREQUENT
     * is not there, so adding it still submits the task.
     */
    public void addFavoriteLineGroup(@NonNull ServerId lineId, @NonNull FavoriteSource source) {

        FavoriteLineGroup favoriteLineGroup = findFavoriteLineGroup(lineId);
        if (favoriteLineGroup != null) {
            return;
        }

        Tasks.call(CytadexExecutors.IO, new AddFavoriteLineGroupTask(this, lineId, source, 1));
    }

    /**
     * Every listener add and remove synchronizes on this provider to protect the plain ArrayLists.
     */
    public synchronized void addLineGroupListener(@NonNull FavoriteLineGroupListener listener) {
        lineGroupListeners.add(listener);
    }

    public synchronized void removeLineGroupListener(@NonNull FavoriteLineGroupListener listener) {
        lineGroupListeners.remove(listener);
    }

    public synchronized void addLocationListener(@NonNull FavoriteLocationListener listener) {
        locationListeners.add(listener);
    }

    public synchronized void removeLocationListener(@NonNull FavoriteLocationListener listener) {
        locationListeners.remove(listener);
    }

    /**
     * Only the stop and route listener adds reject a null listener here.
     */
    public synchronized void addStopListener(@NonNull FavoriteStopListener listener) {
        Preconditions2.checkNotNull(listener);
        stopListeners.add(listener);
    }

    public synchronized void removeStopListener(@NonNull FavoriteStopListener listener) {
        stopListeners.remove(listener);
    }

    public synchronized void addRouteListener(@NonNull FavoriteRouteListener listener) {
        Preconditions2.checkNotNull(listener);
        routeListeners.add(listener);
    }

    public synchronized void removeRouteListener(@NonNull FavoriteRouteListener listener) {
        routeListeners.remove(listener);
    }

    /**
     * Does its work in a fixed order. For each of the five sources it creates the LiveData, then
     * its observer, and stores the synchronous result in observer.model. It fills the lists from
     * that result. Only after every category is read does it post LoadFavoritesTask, so the
     * observers start from the state built here. Either use case exception stops the load partway.
     */
    @Override
    public void load() throws IOException, ServerException {
        LiveData<FavoriteLocationsResult> locationsLiveData = GetFavoriteLocationsAndStopsLiveDataSyncUseCase.getFavoriteLocationsAndStopsLiveData(context, metroId, metroRevision);
        LocationsObserver locationsObserver = new LocationsObserver();
        // The observer keeps this snapshot as its model, matching the lists built below.
        locationsObserver.model = GetFavoriteLocationsAndStopsSyncUseCase.getFavoriteLocationsAndStops(context, metroId, metroRevision);

        // Each slot is null when the stored result has no entry.
        this.primaryLocation = locationsObserver.model.primary != null ? FavoriteMapper.toFavoriteLocation(locationsObserver.model.primary) : null;
        this.secondaryLocation = locationsObserver.model.secondary != null ? FavoriteMapper.toFavoriteLocation(locationsObserver.model.secondary) : null;

        // Lists are cleared before refilling, so a second load() replaces the first rather than
        // adding to it.
        this.locationItems.clear();
        ListUtils.mapTo(locationsObserver.model.locations, null, i -> new LocationItem(i), this.locationItems);
        this.favoriteLocations.clear();
        // Only sources in VALID_SOURCES reach favoriteLocations.
        for (LocationItem item : this.locationItems) {
            if (VALID_SOURCES.contains(item.location.source)) {
                this.favoriteLocations.add(item.location);
            }
        }

        // Line Groups.

        LiveData<FavoriteLineGroups> lineGroupsLiveData = GetFavoriteLineGroupsLiveDataSyncUseCase.getFavoriteLineGroupsLiveData(context, metroId, metroRevision);
        LineGroupsObserver lineGroupsObserver = new LineGroupsObserver();
        lineGroupsObserver.model = GetFavoriteLineGroupsSyncUseCase.getFavoriteLineGroups(context, metroId, metroRevision);

        this.lineGroupItems.clear();
        // A null lineGroups leaves lineGroupItems empty.
        if (lineGroupsObserver.model.lineGroups != null) {
            for (var lineGroup2 : lineGroupsObserver.model.lineGroups) {
                this.lineGroupItems.add(FavoriteMapper.toFavoriteLineGroup(lineGroup2));
            }
        }
        this.favoriteLineGroups.clear();
        // Copied whole without the VALID_SOURCES filter. It runs before the frequent groups below
        // are appended, so none of them are included.
        this.favoriteLineGroups.addAll(this.lineGroupItems);

        LiveData<FrequentLineGroupsResult> frequentLineGroupsLiveData = GetFrequentLineGroupsLiveDataSyncUseCase.getFrequentLineGroupsLiveData(context, metroId, metroRevision);
        FrequentLineGroupsObserver frequentLineGroupsObserver = new FrequentLineGroupsObserver();
        frequentLineGroupsObserver.model = GetFrequentLineGroupsSyncUseCase.getFrequentLineGroups(context, metroId, metroRevision);
        // Each frequent entry is parsed into a ServerId and tagged FREQUENT. This tag lets both
        // line-group observers tell these apart from stored favorites.
        if (frequentLineGroupsObserver.model.items != null) {
            for (FrequentLineGroup frequentLineGroupItem : frequentLineGroupsObserver.model.items) {
                ServerId lineGroupServerId = ServerId.parse(frequentLineGroupItem.getLineGroup().getId());
                this.lineGroupItems.add(new FavoriteLineGroup(lineGroupServerId, FavoriteSource.FREQUENT));
            }
        }

        // Stops.

        LiveData<FavoriteStops> stopsLiveData = GetFavoriteStopsLiveDataSyncUseCase.getFavoriteStopsLiveData(context, metroId, metroRevision);
        StopsObserver stopsObserver = new StopsObserver();
        stopsObserver.model = GetFavoriteStopsSyncUseCase.getFavoriteStops(context, metroId, metroRevision);

        this.stopItems.clear();

        // A null stops list leaves stopItems and favoriteStops empty.
        if (stopsObserver.model.stops != null) {
            for (var favoriteStop2 : stopsObserver.model.stops) {
                this.stopItems.add(FavoriteMapper.toFavoriteStop(favoriteStop2));
            }
        }

        this.favoriteStops.clear();
        for (FavoriteStop stopItem : stopItems) {
            if (VALID_SOURCES.contains(stopItem.source)) {
                this.favoriteStops.add(stopItem);
                if (this.favoriteStops.size() >= Integer.MAX_VALUE) {
                    break;
                }
            }
        }

        // Routes.

        LiveData<FavoriteRoutes> routesLiveData = GetFavoriteRoutesLiveDataSyncUseCase.getFavoriteRoutesLiveData(context, metroId, metroRevision);
        RoutesObserver routesObserver = new RoutesObserver();
        routesObserver.model = GetFavoriteRoutesSyncUseCase.getFavoriteRoutes(context, metroId, metroRevision);

        this.routeItems.clear();
        // Each stored route becomes a RouteItem, which builds the FavoriteRoute that is filtered
        // below.
        ListUtils.mapTo(routesObserver.model.routes, null, i -> new RouteItem(i), this.routeItems);
        this.favoriteRoutes.clear();
        for (RouteItem item : this.routeItems) {
            if (VALID_SOURCES.contains(item.route.source)) {
                this.favoriteRoutes.add(item.route);
            }
        }

        // All five LiveData and observer pairs go to one task on the main-thread executor.
        Tasks.call(CytadexExecutors.MAIN_THREAD, new LoadFavoritesTask(locationsLiveData, locationsObserver, lineGroupsLiveData, lineGroupsObserver, frequentLineGroupsLiveData, frequentLineGroupsObserver, stopsLiveData, stopsObserver, routesLiveData, routesObserver));
    }

    /**
     * LocationsObserver calls these in a fixed order for each listener: primary change, secondary
     * change, each removal, each addition, then onLocationsChanged.
     */
    public interface FavoriteLocationListener {
        void onPrimaryLocationChanged(@NonNull FavoritesProvider sender, FavoriteLocation primaryLocation);

        void onSecondaryLocationChanged(@NonNull FavoritesProvider sender, FavoriteLocation secondaryLocation);

        void onLocationsChanged(@NonNull FavoritesProvider sender);

        void onLocationAdded(@NonNull FavoritesProvider sender, @NonNull FavoriteLocation favoriteLocation);

        void onLocationRemoved(@NonNull FavoritesProvider sender, @NonNull FavoriteLocation favoriteLocation);
    }

    /**
     * Fired by both line-group observers, with all removals before additions for each listener.
     */
    public interface FavoriteLineGroupListener {
        void onLineGroupAdded(FavoriteLineGroup favoriteLineGroup);

        void onLineGroupRemoved(FavoriteLineGroup favoriteLineGroup);
    }

    public interface FavoriteStopListener {
        void onStopAdded(FavoriteStop favoriteStop);

        void onStopRemoved(FavoriteStop favoriteStop);
    }

    /**
     * A removal passes only the route id; additions and updates pass the full route.
     */
    public interface FavoriteRouteListener {
        void onRouteAdded(@NonNull FavoriteRoute favoriteRoute);

        void onRouteRemoved(@NonNull String favoriteRouteId);

        void onRouteUpdated(@NonNull FavoriteRoute favoriteRoute);
    }

    /**
     * An inner class so it can use the provider's context when mapping. Equality and hash depend
     * on the model alone, so the observer diffs treat items with equal models as the same item.
     */
    public final class LocationItem {

        @NonNull
        public final FavoriteLocationModel model;

        @NonNull
        public final FavoriteLocation location;

        public LocationItem(@NonNull FavoriteLocationModel model) {
            Preconditions2.checkNotNull(model, "newModel");
            this.model = model;
            // The first factory builds from the model's stop and the second from its plain
            // location. Both set source MANUAL, which is in VALID_SOURCES.
            this.location = FavoriteLocationModels.resolveLocation(
                    model,
                    i -> new FavoriteLocation(FavoriteMapper.toStopLocationDescriptor(context, i.stop), FavoriteSource.MANUAL, i.stop.getName()),
                    i -> new FavoriteLocation(FavoriteMapper.toLocationDescriptor(context, i.location), FavoriteSource.MANUAL, i.location.getName()));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LocationItem)) {
                return false;
            }
            LocationItem other = (LocationItem) o;
            return this.model.equals(other.model);
        }

        @Override
        public int hashCode() {
            return HashUtils.hash(this.model);
        }
    }

    /**
     * Turns a stored route into a FavoriteRoute. The stored route id, mapped origin and
     * destination, and intermediate stops, in stored order, form the TripPlannerRoute. Equality
     * uses the stored model only.
     */
    public final class RouteItem {

        @NonNull
        public final com.cytadex.data.favorites.routes.FavoriteRoute model;

        @NonNull
        public final FavoriteRoute route;

        public RouteItem(@NonNull com.cytadex.data.favorites.routes.FavoriteRoute model) {
            Preconditions2.checkNotNull(model, "newModel");
            this.model = model;
            Context context = FavoritesProvider.this.context;
            ArrayList stops = ListUtils.map(model.getIntermediate(), null, i -> FavoriteMapper.toTripPlannerRouteStop(context, i));
            TripPlannerRoute favoriteRoute = new TripPlannerRoute(model.getRouteId(), FavoriteMapper.toLocationDescriptor(context, model.getOrigin()), FavoriteMapper.toLocationDescriptor(context, model.getDestination()), new TripPlannerRouteSequence(stops));
            // The stored name and the mapped source are carried over to the FavoriteRoute.
            this.route = new FavoriteRoute(model.getName(), favoriteRoute, FavoriteMapper.toModelSource(model.getSource()));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof RouteItem)) {
                return false;
            }
            RouteItem other = (RouteItem) o;
            return this.model.equals(other.model);
        }

        @Override
        public int hashCode() {
            return HashUtils.hash(this.model);
        }
    }

    /**
     * model holds the result that the current lists were built from.
     */
    public final class LocationsObserver implements Observer<FavoriteLocationsResult> {

        public FavoriteLocationsResult model;

        @Override
        public void onChanged(@NonNull FavoriteLocationsResult newModel) {
            // The new values and the diff are computed before any field changes, because the diff
            // compares against the current locationItems.
            final FavoriteLocation newPrimary = newModel.primary != null ? FavoriteMapper.toFavoriteLocation(newModel.primary) : null;
            final FavoriteLocation newSecondary = newModel.secondary != null ? FavoriteMapper.toFavoriteLocation(newModel.secondary) : null;
            final ArrayList<LocationItem> newItems = ListUtils.map(newModel.locations, null, LocationItem::new);
            final FavoriteLocation oldPrimary = primaryLocation;
            final FavoriteLocation oldSecondary = secondaryLocation;
            final CopyOnWriteArrayList<FavoriteLocation> favoriteLocations = FavoritesProvider.this.favoriteLocations;
            final CopyOnWriteArrayList<LocationItem> localItems = FavoritesProvider.this.locationItems;
            boolean oldPrimaryLocationChanged = !ObjectEquality.areEqual(oldPrimary, newPrimary);
            boolean oldSecondaryLocationChanged = !ObjectEquality.areEqual(oldSecondary, newSecondary);
            List<LocationItem> addedItems = ListUtils.filter(newItems, i -> !localItems.contains(i));
            List<LocationItem> removedItems = ListUtils.filter(localItems, i -> !newItems.contains(i));
            List<LocationItem> updatedItems = ListUtils.filter(localItems, i -> newItems.contains(i) && !newItems.get(newItems.indexOf(i)).model.equals(i.model));
            // State is replaced before any listener runs, so listeners reading the provider see
            // the new values.
            primaryLocation = newPrimary;
            secondaryLocation = newSecondary;
            localItems.clear();
            localItems.addAll(newItems);
            favoriteLocations.clear();
            for (LocationItem item : localItems) {
                if (VALID_SOURCES.contains(item.location.source)) {
                    favoriteLocations.add(item.location);
                }
            }
            model = newModel;
            for (FavoriteLocationListener listener : locationListeners) {
                if (oldPrimaryLocationChanged) {
                    listener.onPrimaryLocationChanged(FavoritesProvider.this, newPrimary);
                }
                if (oldSecondaryLocationChanged) {
                    listener.onSecondaryLocationChanged(FavoritesProvider.this, newSecondary);
                }
                for (LocationItem item : removedItems) {
                    listener.onLocationRemoved(FavoritesProvider.this, item.location);
                }
                for (LocationItem item : addedItems) {
                    listener.onLocationAdded(FavoritesProvider.this, item.location);
                }
                for (LocationItem item : updatedItems) {
                    listener.onLocationsChanged(FavoritesProvider.this);
                }
            }
        }
    }

    /**
     * Applies changes to stored line groups. Removal skips FREQUENT entries, so frequent groups
     * survive. With items [A MANUAL, B FREQUENT] and a new stored list [C], assuming distinct ids:
     * A is removed, C is added, and lineGroupItems becomes [B, C].
     */
    public final class LineGroupsObserver implements Observer<FavoriteLineGroups> {

        public FavoriteLineGroups model;

        @Override
        public void onChanged(@NonNull FavoriteLineGroups newModel) {
            final ArrayList<FavoriteLineGroup> newItems = ListUtils.map(newModel.lineGroups, null, FavoriteMapper::toFavoriteLineGroup);
            final List<FavoriteLineGroup> addedItems = ListUtils.filter(newItems, favoriteLineGp -> !lineGroupItems.contains(favoriteLineGp));
            final List<FavoriteLineGroup> removedItems = ListUtils.filter(lineGroupItems, localLineGroup -> localLineGroup.source != FavoriteSource.FREQUENT && !newItems.contains(localLineGroup));
            // New groups are appended at the end, so lineGroupItems does not follow the stored
            // order.
            lineGroupItems.removeAll(removedItems);
            lineGroupItems.addAll(addedItems);
            favoriteLineGroups.clear();
            // FREQUENT is not in VALID_SOURCES, so this rebuild drops frequent groups from
            // favoriteLineGroups.
            for (FavoriteLineGroup item : lineGroupItems) {
                if (VALID_SOURCES.contains(item.source)) {
                    favoriteLineGroups.add(item);
                    if (favoriteLineGroups.size() >= Integer.MAX_VALUE) {
                        break;
                    }
                }
            }
            model = newModel;
            // Adds one to a shared-preferences counter under the event's key per change that has
            // any additions, not per group. A missing key counts as 0. apply() writes
            // asynchronously.
            if (!addedItems.isEmpty()) {
                TrackingEvent event = TrackingEvent.NEW_FAVORITE_LINE_ADDED;
                SharedPreferences preferences = PrefsProvider.getPreferences(context);
                int count = preferences.getInt(event.getPrefsKey(), 0);
                preferences.edit().putInt(event.getPrefsKey(), count + 1).apply();
            }
            for (FavoriteLineGroupListener listener : lineGroupListeners) {
                for (FavoriteLineGroup item : removedItems) {
                    listener.onLineGroupRemoved(item);
                }
                for (FavoriteLineGroup item : addedItems) {
                    listener.onLineGroupAdded(item);
                }
            }
        }
    }

    /**
     * Mirrors LineGroupsObserver but adds and removes only FREQUENT entries. It does not rebuild
     * favoriteLineGroups or touch the counter.
     */
    public final class FrequentLineGroupsObserver implements Observer<FrequentLineGroupsResult> {

        public FrequentLineGroupsResult model;

        @Override
        public void onChanged(@NonNull FrequentLineGroupsResult newModel) {
            // Every incoming entry is parsed and tagged FREQUENT, matching the entries load()
            // built.
            final ArrayList<FavoriteLineGroup> newItems = ListUtils.map(newModel.items, null, item -> new FavoriteLineGroup(ServerId.parse(item.getLineGroup().getId()), FavoriteSource.FREQUENT));
            final List<FavoriteLineGroup> addedItems = ListUtils.filter(newItems, favoriteLineGp -> !lineGroupItems.contains(favoriteLineGp));
            final List<FavoriteLineGroup> removedItems = ListUtils.filter(lineGroupItems, localLineGroup -> localLineGroup.source == FavoriteSource.FREQUENT && !newItems.contains(localLineGroup));
            lineGroupItems.removeAll(removedItems);
            lineGroupItems.addAll(addedItems);
            model = newModel;
            for (FavoriteLineGroupListener listener : lineGroupListeners) {
                for (FavoriteLineGroup item : removedItems) {
                    listener.onLineGroupRemoved(item);
                }
                for (FavoriteLineGroup item : addedItems) {
                    listener.onLineGroupAdded(item);
                }
            }
        }
    }

    /**
     * Applies stop changes by equality over all sources. New stops are appended after the kept
     * ones before favoriteStops is rebuilt.
     */
    public final class StopsObserver implements Observer<FavoriteStops> {

        public FavoriteStops model;

        @Override
        public void onChanged(@NonNull FavoriteStops newModel) {
            final ArrayList<FavoriteStop> newItems = ListUtils.map(newModel.stops, null, FavoriteMapper::toFavoriteStop);
            final List<FavoriteStop> addedItems = ListUtils.filter(newItems, newItem -> !stopItems.contains(newItem));
            final List<FavoriteStop> removedItems = ListUtils.filter(stopItems, oldItem -> !newItems.contains(oldItem));
            stopItems.removeAll(removedItems);
            stopItems.addAll(addedItems);
            favoriteStops.clear();
            for (FavoriteStop stopItem : stopItems) {
                if (VALID_SOURCES.contains(stopItem.source)) {
                    favoriteStops.add(stopItem);
                    if (favoriteStops.size() >= Integer.MAX_VALUE) {
                        break;
                    }
                }
            }
            model = newModel;
            for (FavoriteStopListener listener : stopListeners) {
                for (FavoriteStop oldItem : removedItems) {
                    listener.onStopRemoved(oldItem);
                }
                for (FavoriteStop newItem : addedItems) {
                    listener.onStopAdded(newItem);
                }
            }
        }
    }

    /**
     * Sorts new routes three ways using model equality and route id. Current [R1 "a"] with new
     * [R1' "a", R2 "b"] gives: R1' updated, since it is unequal but shares id "a". R2 is added. R1
     * is not removed, because an updated route carries its id.
     */
    public final class RoutesObserver implements Observer<FavoriteRoutes> {

        public FavoriteRoutes model;

        @Override
        public void onChanged(@NonNull FavoriteRoutes newModel) {
            final ArrayList<RouteItem> newItems = ListUtils.map(newModel.routes, null, RouteItem::new);
            final List<RouteItem> updatedItems = ListUtils.filter(newItems, route -> !routeItems.contains(route) && routeItems.stream().anyMatch(localRoute -> ObjectEquality.areEqual(localRoute.model.getRouteId(), route.model.getRouteId())));
            final List<RouteItem> addedItems = ListUtils.filter(newItems, route -> !routeItems.contains(route) && !updatedItems.contains(route));
            final List<RouteItem> removedItems = ListUtils.filter(routeItems, localRoute -> !newItems.contains(localRoute) && updatedItems.stream().noneMatch(route -> ObjectEquality.areEqual(route.model.getRouteId(), localRoute.model.getRouteId())));

            // Unlike the other observers, this replaces routeItems with the new list whole, so the
            // order follows newModel.
            routeItems.clear();
            routeItems.addAll(newItems);
            favoriteRoutes.clear();
            for (RouteItem item : routeItems) {
                if (VALID_SOURCES.contains(item.route.source)) {
                    favoriteRoutes.add(item.route);
                }
            }
            model = newModel;
            for (FavoriteRouteListener listener : routeListeners) {
                for (RouteItem item : removedItems) {
                    // Removal reports the old route's id.
                    listener.onRouteRemoved(item.route.value.id);
                }
                for (RouteItem item : addedItems) {
                    listener.onRouteAdded(item.route);
                }
                for (RouteItem item : updatedItems) {
                    listener.onRouteUpdated(item.route);
                }
            }
        }
    }

}
