/*
 * Handles clicks on the rows of favorite stop sections, finding the row's adapter position and
 * section through the view's tag holder. Stop rows open stop details, after logging an analytics
 * event, once the section is loaded. The guide row shows the favorite-stop "show me how". Types 20
 * to 22 do nothing, and any other view type throws.
 */
package com.cytadex.app.home.lines.favorites;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.stopdetail.StopDetailActivity;
import com.cytadex.transit.TransitStop;

import sections.StationResults;

import strings.StringConcat;

import holders.ClickTagHolder;

/** Favorite stop click listener. */
public final class FavoriteStopClickListener implements View.OnClickListener {
    public final FavoriteLinesFragment.FavoriteLinesAdapter adapter;

    public FavoriteStopClickListener(FavoriteLinesFragment.FavoriteLinesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        FavoriteLinesFragment.FavoriteLinesAdapter adapter = this.adapter;
        FavoriteLinesFragment fragment = adapter.fragment;

        // The view's tag must hold its ClickTagHolder, or this cast fails.
        ClickTagHolder holder = (ClickTagHolder) v.getTag();
        int position = holder.getAdapterPosition();
        // NO_POSITION means the row has no current adapter position, for example while it is being
        // removed, so the click is dropped.
        if (position != RecyclerView.NO_POSITION) {
            int groupPosition = adapter.getSectionIndex(position);
            // A negative index means the position maps to no section, and the click is ignored.
            if (groupPosition >= 0) {
                StationResults.StationGroup group = adapter.getSection(groupPosition);
                int viewType = holder.getItemViewType();
                switch (viewType) {
                    case 13:
                    case 17:
                        FavoriteLinesFragment.FavoriteStopSection section = (FavoriteLinesFragment.FavoriteStopSection) group;
                        // Clicks on a section that isn't loaded yet do nothing.
                        if (FavoriteLinesFragment.isLoaded(section)) {
                            AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
                            builder.put(AnalyticsAttributeKey.TYPE, "stop_from_favorites_clicked");
                            fragment.submit(builder.build());

                            TransitStop stop = section.stop;
                            // Only the stop's server id is given to the detail screen.
                            fragment.startActivity(StopDetailActivity.createStartIntent(fragment.requireContext(), stop.serverId, null, null, null));
                        }
                        break;

                    case 14:
                        FavoriteLinesFragment.showMeHow(fragment, FavoriteLinesFragment.ShowMeHowType.FAVORITE_LINE_STOP);
                        break;

                    case 20:
                    case 21:
                    case 22:
                        // These view types accept clicks without any action.
                        break;

                    default:
                        // Any other view type is one this listener doesn't handle, so it throws
                        // with the type included in the message.
                        throw new IllegalStateException(StringConcat.concatWithIndex(viewType, "Unknown favorite line section view type: "));
                }
            }
        }
    }
}
