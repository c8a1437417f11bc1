/*
 * Real-time refresher for the dashboard's trip-plan suggestions. On each real-time update it
 * rebinds every suggestion view with the new info. It drops views that lack an itinerary or leg or
 * that fail to bind, and hides the suggestions area once none remain.
 */
package com.cytadex.app.home.dashboard;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.app.itinerary.suggestion.TripPlanSuggestionView;
import com.cytadex.itinerary.model.Itinerary;

import app.callbacks6.RealTimeContainer;

import java.util.Iterator;
import java.util.List;

public final class TripPlanSuggestionsRefresher extends RealTimeContainer {

    @NonNull
    public final DashboardFragment dashboard;

    public TripPlanSuggestionsRefresher(@NonNull DashboardFragment dashboard, @NonNull Context context) {
        super(context);
        this.dashboard = dashboard;
    }

    @Override
    public void refreshViews(@NonNull RealTimeContainer.RealTimeInfo realTimeInfo) {
        DashboardFragment dashboard = this.dashboard;
        List<TripPlanSuggestionView> suggestionViews = dashboard.suggestionViews;

        // Refresh the items.
        for (Iterator<TripPlanSuggestionView> it = suggestionViews.iterator(); it.hasNext(); ) {
            TripPlanSuggestionView itemView = it.next();
            Itinerary itinerary = itemView.itinerary;
            if (itinerary == null || itemView.leg == null) {
                // The view is removed from both the container and the list so the two stay in
                // step.
                dashboard.suggestionsContainer.removeView(itemView);
                it.remove();
            } else if (!itemView.bindLeg(itemView.itemView, itemView.titleView, itemView.subtitleView, itinerary, itemView.leg, realTimeInfo)) {
                dashboard.suggestionsContainer.removeView(itemView);
                it.remove();
            }
        }

        // Also hides the area when the list was already empty before the loop.
        if (suggestionViews.isEmpty()) {
            dashboard.hideSuggestions();
        }
    }
}
