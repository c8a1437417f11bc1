/*
 * Shows the overflow menu for one favorite. Each click builds a new popup anchored at the item's
 * anchor view. It adds an Edit entry unless the item is read-only and always adds a Remove entry.
 * Each entry gets its own menu listener carrying the same fragment and favorite.
 */
package com.cytadex.app.home.dashboard;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;

import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation;
import com.cytadex.design.view.list.TripleListItemView;
import com.sanjuan.redtulum.R;

import app.favorites.FavoritesProvider;
import utils.VersionUtils;

public final class FavoriteItemMenuClickListener implements View.OnClickListener {

    @NonNull
    public final FavoritesSectionFragment fragment;
    @NonNull
    public final TripleListItemView itemView;
    @NonNull
    public final View anchorView;
    public final boolean readOnly;
    @NonNull
    public final FavoriteLocation favoriteLocation;
    @NonNull
    public final FavoritesProvider favoritesManager;

    /**
     * All values are fixed here, so the read-only state and the favorite the menu acts on cannot
     * change without creating a new listener.
     */
    public FavoriteItemMenuClickListener(@NonNull FavoritesSectionFragment fragment, @NonNull TripleListItemView itemView, @NonNull View anchorView, boolean readOnly, @NonNull FavoriteLocation favoriteLocation, @NonNull FavoritesProvider favoritesManager) {
        this.fragment = fragment;
        this.itemView = itemView;
        this.anchorView = anchorView;
        this.readOnly = readOnly;
        this.favoriteLocation = favoriteLocation;
        this.favoritesManager = favoritesManager;
    }

    @Override
    public void onClick(View v) {
        // The popup is built fresh on every click, so menu items never pile up across repeated
        // taps.
        PopupMenu popup = VersionUtils.createPopupMenu(itemView.getContext(), anchorView, Gravity.END);
        Menu menu = popup.getMenu();

        if (!readOnly) {
            MenuItem menuItemEditFavorite = menu.add(R.string.edit_location_title);
            // Edit is added before Remove, so it comes first in the menu whenever it is present.
            menuItemEditFavorite.setOnMenuItemClickListener(new EditFavoriteMenuListener(fragment, favoriteLocation));
        }

        MenuItem menuItemRemoveFavorite = menu.add(R.string.remove_favorite_lable);
        menuItemRemoveFavorite.setOnMenuItemClickListener(new RemoveFavoriteMenuListener(fragment, favoritesManager, favoriteLocation));

        popup.show();
    }
}
