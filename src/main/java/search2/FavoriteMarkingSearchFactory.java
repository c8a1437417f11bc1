/*
 * Builds location search result items that offer a mark-as-favorite action for places not yet
 * saved. Construction wiring goes to BaseLocationSearchFactory, and createItem hands each location
 * to PlaceImageFactory after asking FavoritesProvider whether it is already a favorite. The check
 * runs on each createItem call, so an item reflects favorite state at the moment it is built.
 */
package search2;

import androidx.annotation.NonNull;

import com.cytadex.search.SearchAction;
import com.cytadex.search.SearchLocationActivity;
import com.cytadex.search.SearchLocationViewModel;
import com.cytadex.transit.LocationDescriptor;

import app.analytics.ItemIdHolder;
import app.analytics.PlaceImageFactory;

import app.favorites.FavoritesProvider;

import app.search.BaseLocationSearchFactory;
import app.search.LocationSearchListener;

public final class FavoriteMarkingSearchFactory extends BaseLocationSearchFactory {

    @NonNull
    public final FavoritesProvider favoriteChecker;

    public FavoriteMarkingSearchFactory(@NonNull SearchLocationActivity searchLocationActivity, @NonNull SearchLocationViewModel searchLocationViewModel, @NonNull LocationSearchListener listener, @NonNull FavoritesProvider favoritesProvider) {
        super(searchLocationActivity, searchLocationViewModel, listener);
        this.favoriteChecker = favoritesProvider;
    }

    /** Offers the "mark as favorite" action only for locations that are not favorites yet. */
    @Override
    @NonNull
    public final ItemIdHolder createItem(@NonNull String str, @NonNull String str2, @NonNull LocationDescriptor locationDescriptor, int i2) {
        // A null action gives favorites no action; the two strings and the int are passed through
        // unchanged.
        return PlaceImageFactory.create(str, str2, locationDescriptor, this.favoriteChecker.isFavoriteLocation(locationDescriptor) ? null : SearchAction.MARK_AS_FAVORITE, i2);
    }
}
