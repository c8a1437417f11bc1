/*
 * Handles the Edit entry of a favorite's popup menu. It records a button-click analytics event
 * through the owning favorites fragment. It then opens the favorite location editor in edit mode
 * for the favorite it was built with.
 */
package com.cytadex.app.home.dashboard;

import android.content.Intent;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation;

import analytics.AnalyticsEvent;

public final class EditFavoriteMenuListener implements MenuItem.OnMenuItemClickListener {

    @NonNull
    public final FavoritesSectionFragment fragment;
    @NonNull
    public final FavoriteLocation favorite;

    public EditFavoriteMenuListener(@NonNull FavoritesSectionFragment fragment, @NonNull FavoriteLocation favorite) {
        this.fragment = fragment;
        this.favorite = favorite;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        builder.addAttribute(AnalyticsAttributeKey.TYPE, "edit_custom_clicked");
        final AnalyticsEvent event = builder.build();
        fragment.trackEvent(event);

        // requireActivity throws if the fragment is not attached, so this click must only arrive
        // while the fragment is attached.
        FragmentActivity activity = fragment.requireActivity();
        Intent intent = new Intent(activity, FavoriteLocationEditorActivity.class);
        FavoriteLocationEditorActivity.addExtras(intent, FavoriteLocationEditorActivity.FavoriteType.LOCATION,
                FavoriteLocationEditorActivity.ActionType.EDIT, favorite);
        // The editor is started through the fragment, not the activity, so request code 1001 comes
        // back to the fragment's onActivityResult. Returning true marks the click as handled.
        fragment.startActivityForResult(intent, 1001);
        return true;
    }
}
