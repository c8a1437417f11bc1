/*
 * Opens location search from the favorite location editor. It logs a click event tagged with the
 * favorite's type. It then starts the search screen configured for that type, and the editor
 * activity receives the result.
 */
package com.cytadex.app.home.dashboard;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.search.AppSearchLocationCallback;
import com.cytadex.search.SearchLocationActivity;
import com.sanjuan.redtulum.R;

import analytics.AnalyticsEvent;

public final class FavoriteLocationSearchClickListener implements View.OnClickListener {

    @NonNull
    public final FavoriteLocationEditorActivity activity;

    public FavoriteLocationSearchClickListener(@NonNull FavoriteLocationEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        builder.addAttribute(AnalyticsAttributeKey.TYPE, "favorite_edit_clicked");
        builder.addAttribute(AnalyticsAttributeKey.FAVORITE_TYPE, FavoriteLocationEditorActivity.FavoriteType.getAnalyticsValue(activity.favoriteType));
        activity.trackEvent(builder.build());

        int hintResId = R.string.empty_location_search_history;
        AppSearchLocationCallback appSearchLocationCallback = new AppSearchLocationCallback(
                FavoriteLocationEditorActivity.FavoriteType.getSearchType(activity.favoriteType), hintResId, true, true, false, false);
        Intent searchLocationIntent = SearchLocationActivity.createStartIntent(activity, appSearchLocationCallback, "favorites_editor");
        // Request code 1001 routes the chosen location back to the editor activity's
        // onActivityResult.
        activity.startActivityForResult(searchLocationIntent, 1001);
    }
}
