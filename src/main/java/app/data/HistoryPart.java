/*
 * Loads the saved trip history for one metro, resolves the itineraries its items reference, and
 * returns a HistoryItemsTask holding only the items whose itineraries all resolved. The
 * HistoryCache comes from the app's module registry, and its store is read under the cache's
 * monitor. The shared keyResolver visitor pulls the itinerary list out of each item, both to
 * collect the itineraries sent to ItineraryLoader.load and later to check each item against what
 * came back. The surviving items then go to HistoryItemsTask, whose filterHistory call is awaited
 * before the task is returned.
 */
package app.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Tasks;
import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.app.history.model.HistoryItem;
import com.cytadex.app.history.model.OfflineTripPlanHistoryItem;
import com.cytadex.app.history.model.TripPlanHistoryItem;
import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPartLoadFailedException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.itinerary.model.Itinerary;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestContext;

import app.history.HistoryCache;
import app.history.task.HistoryItemsTask;
import app.callbacks6.ItineraryLoader;
import lists.ListFilters;
import loaders.CacheLoader;
import logging.Logger;
import app.base.MetroContext;
import predicates.IndexedFilter;
import stores.ListStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class HistoryPart extends CacheLoader {
    @NonNull
    public final HistoryKeyResolver keyResolver = new HistoryKeyResolver();

    /**
     * Returns the itinerary list of either kind of trip plan item. The result is typed Object, so
     * callers cast it to List.
     */
    public static final class HistoryKeyResolver implements HistoryItem.Visitor<Object> {
        @Override
        public final Object visitTripPlan(@NonNull TripPlanHistoryItem historyItem) {
            return historyItem.itineraries;
        }

        @Override
        public final Object visitOfflineTripPlan(@NonNull OfflineTripPlanHistoryItem historyItem) {
            return historyItem.itineraries;
        }
    }

    @Override
    public final Object loadFromServer(@NonNull RequestContext requestContext, @NonNull AppDataManager appDataManager, @NonNull ServerId metroId, long revision) throws IOException, AppDataPartLoadFailedException, ServerException {
        HistoryCache cache;
        Context context = requestContext.androidContext;
        cache = CytadexAppContext.fromContext(context, CytadexAppApplication.class).moduleRegistry.get(HistoryCache.class);
        List<HistoryItem> items;
        // Loading and reading the store happen under the cache's lock. The result is an
        // unmodifiable copy of the store list.
        synchronized (cache) {
            ListStore store = cache.getHistory(context, metroId);
            store.load();
            items = Collections.unmodifiableList(new ArrayList(store.items));
        }
        // The iterator below removes elements, which the unmodifiable view would reject with
        // UnsupportedOperationException, so the loop works on this mutable copy.
        List<HistoryItem> list = new ArrayList(items);
        List<Itinerary> itineraries = new ArrayList();
        for (HistoryItem ht : list) {
            List<Itinerary> i = (List) ht.accept(this.keyResolver);
            // Items that return null add nothing to the collected itineraries.
            if (i != null) {
                itineraries.addAll(i);
            }
        }
        try {
            MetroContext metroContext = (MetroContext) appDataManager.getPart("METRO_CONTEXT");
            itineraries = ItineraryLoader.load(requestContext, metroContext, itineraries);
        } catch (Exception e) {
            // Any failure is logged and empties the list. Every item that has at least one itinerary is then
            // dropped below, while items with an empty list are kept.
            Logger.logException("HistoryLoader", e, "Failed to load itineraries");
            itineraries = Collections.emptyList();
        }
        // Drop history items whose itineraries could not be resolved
        Iterator<HistoryItem> iter = list.iterator();
        while (iter.hasNext()) {
            // containsAll compares with equals. For example, an item referencing [A, B] when the
            // loader returned only [A] is removed, while one referencing [A] stays.
            if (!itineraries.containsAll((List) ((HistoryItem) iter.next()).accept(this.keyResolver))) {
                iter.remove();
            }
        }
        // The task is built from the already pruned list, and its history.items are what the
        // filter below runs on.
        HistoryItemsTask historyLoadTask = new HistoryItemsTask(context, metroId, list);
        try {
            // Tasks.await blocks the calling thread until filterHistory's task finishes, so this
            // method must run off the main thread. If filtering fails, the failure is only logged
            // and the task is still returned.
            Tasks.await(historyLoadTask.filterHistory(ListFilters.filter(Collections.unmodifiableList(historyLoadTask.history.items), new IndexedFilter(26))));
        } catch (Exception e2) {
            Logger.logException("HistoryLoader", e2, "Failed to remove expired items");
        }
        return historyLoadTask;
    }
}
