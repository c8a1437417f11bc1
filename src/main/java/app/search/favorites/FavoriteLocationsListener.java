/*
 * Turns every FavoritesProvider change into a refresh request to the search view model for the
 * favorite_locations provider id. All five callbacks ignore their arguments and make the same
 * call. So an added, removed or replaced primary, secondary or bookmarked location reloads the
 * whole section rather than patching one item.
 */
package app.search.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation;
import com.cytadex.search.SearchLocationViewModel;

import util.Preconditions2;

import app.favorites.FavoritesProvider;

/**
 * Notifies the {@link SearchLocationViewModel} to refresh it's data
 * each time there's an update to Home, Work and Bookmarks.
 */
public final class FavoriteLocationsListener implements FavoritesProvider.FavoriteLocationListener {

    @NonNull
    public final SearchLocationViewModel viewModel;

    public FavoriteLocationsListener(@NonNull SearchLocationViewModel viewModel) {
        // Fails at construction on a null view model rather than later inside a callback.
        Preconditions2.checkNotNull(viewModel, "viewModel");
        this.viewModel = viewModel;
    }

    @Override
    public void onLocationAdded(@NonNull FavoritesProvider favoritesProvider, @NonNull FavoriteLocation location) {
        // The id must match the one FavoriteLocationsProvider passes to its superclass, or the
        // refresh reaches a different provider.
        viewModel.refreshProvider("favorite_locations");
    }

    @Override
    public void onLocationRemoved(@NonNull FavoritesProvider favoritesProvider, @NonNull FavoriteLocation location) {
        viewModel.refreshProvider("favorite_locations");
    }

    @Override
    public void onSecondaryLocationChanged(@NonNull FavoritesProvider favoritesProvider, @Nullable FavoriteLocation secondaryLocation) {
        viewModel.refreshProvider("favorite_locations");
    }

    @Override
    public void onPrimaryLocationChanged(@NonNull FavoritesProvider favoritesProvider, @Nullable FavoriteLocation primaryLocation) {
        viewModel.refreshProvider("favorite_locations");
    }

    @Override
    public void onLocationsChanged(@NonNull FavoritesProvider favoritesProvider) {
        viewModel.refreshProvider("favorite_locations");
    }
}
