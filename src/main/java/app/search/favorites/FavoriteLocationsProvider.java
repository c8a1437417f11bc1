/*
 * Supplies the favorites section of location search. For each query it runs a
 * FavoriteLocationsCallable on the given executor. The callable gathers the FavoritesProvider's
 * primary location, secondary location and bookmarks, gives each one without an image a default
 * icon, and drops those the query rejects. The constructor registers a FavoriteLocationsListener
 * so favorites changes refresh the section, and onStop unregisters it. Results are not cached, and
 * only stops with an id are clickable.
 */
package app.search.favorites;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.core.model.image.ResourceImage;
import com.cytadex.search.SearchAction;
import com.cytadex.search.SearchLocationActivity;
import com.cytadex.search.SearchLocationViewModel;
import com.cytadex.transit.LocationDescriptor;
import com.sanjuan.redtulum.R;

import app.analytics.AbstractSearchProvider;
import app.analytics.ItemIdHolder;
import app.analytics.PlaceImageFactory;
import app.analytics.ProviderSection;
import app.analytics.SearchHelper;
import app.favorites.FavoritesProvider;
import app.filter.QueryFilter;
import app.text.StringBuilders;

import util.Preconditions2;
import com.cytadex.commons.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Implementation of the favorite locations source
 * used for displaying Home, Work and bookmarked locations.
 */
public final class FavoriteLocationsProvider extends AbstractSearchProvider {

    @NonNull
    public final FavoritesProvider favoritesManager;
    @NonNull
    public final FavoriteLocationsListener listener;
    /**
     * Holds the latest query; fetchLocationsTask stores it here before each fetch, and each
     * callable filters with its own instance holding the same query.
     */
    @NonNull
    public final QueryFilter<LocationDescriptor> seenLocations = new QueryFilter<>(QueryFilter.DEFAULT);

    public FavoriteLocationsProvider(@NonNull SearchLocationActivity activity,
                                     @NonNull SearchLocationViewModel viewModel,
                                     @NonNull FavoritesProvider favoritesManager) {
        super(activity, "favorite_locations");
        this.favoritesManager = favoritesManager;
        this.listener = new FavoriteLocationsListener(viewModel);
        favoritesManager.addLocationListener(listener);
    }

    @NonNull
    @Override
    public String buildCacheKey(LatLonE6 center, @NonNull String query) {
        // Example: query "cafe" with a center gives "cafe_" followed by SearchHelper's key for
        // that center; an empty query or a null center gives the query alone.
        return StringUtils2.isEmpty(query) || center == null ? query : StringBuilders.concat(query, "_").append(SearchHelper.locationKey(center)).toString();
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @NonNull
    @Override
    public Task<SearchResult> fetchLocationsTask(@NonNull ThreadPoolExecutor executor, @NonNull String query, LatLonE6 center) {
        seenLocations.setQuery(query);

        // An empty query gets no filter and no center, so every favorite is returned. Otherwise
        // each task gets its own QueryFilter, so setting seenLocations for a later query cannot
        // change a task already queued.
        Callable<SearchResult> callable;
        boolean empty = StringUtils2.isEmpty(query);
        if (empty) {
            callable = new FavoriteLocationsCallable(favoritesManager, null, null);
        } else {
            QueryFilter<LocationDescriptor> filter = new QueryFilter<>(QueryFilter.DEFAULT);
            filter.setQuery(query);
            callable = new FavoriteLocationsCallable(favoritesManager, filter, center);
        }

        return Tasks.call(executor, callable);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the registration from the constructor, so provider changes stop reaching the view
        // model once the search screen stops.
        favoritesManager.removeLocationListener(listener);
    }

    @NonNull
    @Override
    public ItemIdHolder createLocationItem(@NonNull String providerId, @NonNull String searchText, @NonNull LocationDescriptor location, int indexInProvider) {
        // Only a STOP with a non-null id gets SHOW_DETAILS. Any other location, or a stop without
        // an id, gets a null action.
        boolean hasMetroId = location.id != null;
        boolean isStop = LocationDescriptor.LocationType.STOP.equals(location.locationType);
        boolean clickable = isStop && hasMetroId;
        SearchAction action = clickable ? SearchAction.SHOW_DETAILS : null;

        return PlaceImageFactory.createItem(providerId, searchText, location, action, indexInProvider);
    }

    @NonNull
    @Override
    public ProviderSection createSectionHeader(@NonNull Context context, @NonNull String providerId, @NonNull ArrayList<ItemIdHolder> items) {
        String title = context.getString(R.string.dashboard_favorites_title);
        return new ProviderSection(providerId, title, items, null, null);
    }

    /**
     * Reads the provider's favorites when call runs on the executor thread, not when the task is
     * created.
     */
    public static final class FavoriteLocationsCallable implements Callable<SearchResult> {

        @NonNull
        public final FavoritesProvider manager;

        public final LatLonE6 center;

        public final QueryFilter<LocationDescriptor> filter;

        public FavoriteLocationsCallable(final FavoritesProvider ufm, final QueryFilter<LocationDescriptor> filter, final LatLonE6 center) {
            Preconditions2.checkNotNull(ufm, "ufm");
            this.manager = ufm;
            this.filter = filter;
            this.center = center;
        }

        @Override
        public SearchResult call() throws Exception {
            FavoritesProvider provider = manager;
            final FavoriteLocation home = provider.primaryLocation;
            final FavoriteLocation work = provider.secondaryLocation;
            // If provider.locations is null, unmodifiableList throws NullPointerException and the
            // task fails.
            final List<FavoriteLocation> bookmarks = Collections.unmodifiableList(provider.locations);
            final int bookmarkCount = bookmarks != null ? bookmarks.size() : 0;

            // Sized for primary, secondary and every bookmark; for example, 3 bookmarks give
            // capacity 5.
            final ArrayList<LocationDescriptor> result = new ArrayList<>(2 + bookmarkCount);
            if (home != null) {
                final LocationDescriptor loc = home.locationDescriptor;
                // The default icon is set on the provider's own descriptor object, so it stays
                // there for later searches.
                if (loc.image == null) {
                    loc.image = new ResourceImage(R.drawable.ic_home_24_on_surface_emphasis_high);
                }
                result.add(loc);
            }
            if (work != null) {
                final LocationDescriptor loc = work.locationDescriptor;
                if (loc.image == null) {
                    loc.image = new ResourceImage(R.drawable.ic_work_24_on_surface_emphasis_high);
                }
                result.add(loc);
            }
            if (bookmarks != null) {
                for (final FavoriteLocation bookmark : bookmarks) {
                    final LocationDescriptor descriptor = bookmark.locationDescriptor;
                    if (descriptor.image == null) {
                        descriptor.image = new ResourceImage(R.drawable.ic_pin_24_on_surface_emphasis_high);
                    }
                    result.add(descriptor);
                }
            }

            final QueryFilter<LocationDescriptor> filter = this.filter;
            // Filtering runs after all items are added, so the primary, secondary, bookmarks order
            // survives; removing through the iterator avoids ConcurrentModificationException.
            if (filter != null) {
                final Iterator<LocationDescriptor> iterator = result.iterator();
                while (iterator.hasNext()) {
                    if (!filter.accept(iterator.next())) {
                        iterator.remove();
                    }
                }
            }

            // center is null for an empty query, because that branch builds the callable with
            // null.
            return new SearchResult(result, center);
        }
    }
}
