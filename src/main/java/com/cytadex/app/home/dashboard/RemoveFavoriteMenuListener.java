/*
 * Removes a favorite from its popup menu. It logs a button-click event, deletes the favorite
 * through the favorites provider and then, when it can, confirms with a long snackbar. Removal
 * happens first and does not depend on the snackbar.
 */
package com.cytadex.app.home.dashboard;

import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation;
import com.sanjuan.redtulum.R;

import analytics.AnalyticsEvent;
import app.favorites.FavoritesProvider;

public final class RemoveFavoriteMenuListener implements MenuItem.OnMenuItemClickListener {

    @NonNull
    public final FavoritesSectionFragment fragment;
    @NonNull
    public final FavoritesProvider favoritesManager;
    @NonNull
    public final FavoriteLocation favorite;

    public RemoveFavoriteMenuListener(@NonNull FavoritesSectionFragment fragment, @NonNull FavoritesProvider favoritesManager, @NonNull FavoriteLocation favorite) {
        this.fragment = fragment;
        this.favoritesManager = favoritesManager;
        this.favorite = favorite;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        builder.addAttribute(AnalyticsAttributeKey.TYPE, "remove_custom_clicked");
        final AnalyticsEvent event = builder.build();
        fragment.trackEvent(event);

        // Removal runs before any UI lookups, so it still happens when the host activity or the
        // snackbar anchor is missing.
        favoritesManager.removeFavoriteLocation(favorite);

        // hostActivity may be null and the layout may lack alert_conditions; either case skips
        // only the snackbar.
        AppCompatActivity hostActivity = this.fragment.hostActivity;
        if (hostActivity != null) {
            View view = hostActivity.findViewById(R.id.alert_conditions);
            if (view != null) {
                Snackbar.make(view, view.getResources().getText(R.string.favorite_location_removed), Snackbar.LENGTH_LONG).show();
            }
        }

        // Returning true tells the menu the click was handled.
        return true;
    }
}
