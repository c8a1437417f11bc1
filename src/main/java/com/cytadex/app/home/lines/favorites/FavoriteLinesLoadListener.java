/*
 * Handles completion of the line detail requests for favorite lines. When no request failed, it
 * collects the non-null service alert details and hands them to every line item. It then sorts
 * each loaded section by stop schedule and moves out items without schedule times, unless that
 * would empty the section, before redrawing the adapter. Whether or not a request failed, it
 * clears the fragment's pending request and refreshes the empty state.
 */
package com.cytadex.app.home.lines.favorites;

import androidx.annotation.NonNull;

import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.RequestCallbacks;
import com.cytadex.transit.Schedule;

import linedetail.LineDetailRequest;
import linedetail.LineDetailResponse;
import linedetail.LineDetailServiceAlert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Favorite lines load request listener. */
public final class FavoriteLinesLoadListener extends RequestCallbacks<LineDetailRequest, LineDetailResponse> {
    public final FavoriteLinesFragment fragment;

    public FavoriteLinesLoadListener(FavoriteLinesFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onRequestsCompleted(CytadexRequest request, @NonNull ArrayList values, @NonNull ArrayList exceptions) {
        // Any single failure discards all results: items keep their previous details and nothing
        // is redrawn.
        if (exceptions.isEmpty()) {
            FavoriteLinesFragment.FavoriteLinesAdapter adapter = fragment.adapter;

            // Capacity is the response count, an upper bound since responses without an alert are
            // skipped.
            ArrayList<LineDetailServiceAlert> dordeNex = new ArrayList<>(values.size());
            for (LineDetailResponse lineDetail : (ArrayList<LineDetailResponse>) values) {
                LineDetailServiceAlert detail = lineDetail.serviceAlert;
                if (detail != null) {
                    dordeNex.add(detail);
                }
            }

            List<FavoriteLinesFragment.FavoriteStopSection> sections = Collections.unmodifiableList(adapter.sections);
            for (FavoriteLinesFragment.FavoriteStopSection section : sections) {
                for (FavoriteLinesFragment.FavoriteLineItem lineItem : section.items) {
                    // Each item receives the full list and takes its own detail from it.
                    lineItem.updateDetails(dordeNex);
                }
            }

            //sort all section lists
            for (FavoriteLinesFragment.FavoriteStopSection section : sections) {
                // Sections that aren't loaded keep their current order.
                if (FavoriteLinesFragment.isLoaded(section)) {
                    Schedule.ScheduleComparator scheduleComparator = Schedule.createComparator();
                    Collections.sort(section, new FavoriteLinesComparator(scheduleComparator, 0));
                }
            }

            //move lines without schedule times out of each section, unless none would be left
            for (FavoriteLinesFragment.FavoriteStopSection section : sections) {
                if (FavoriteLinesFragment.isLoaded(section)) {
                    // Filtered items are collected in sorted order, so they can be restored as
                    // they were.
                    ArrayList<FavoriteLinesFragment.FavoriteLineItem> filteredLineItems = new ArrayList<>();
                    if (section != null) {
                        Iterator<FavoriteLinesFragment.FavoriteLineItem> iterator = section.items.iterator();
                        while (iterator.hasNext()) {
                            FavoriteLinesFragment.FavoriteLineItem item = iterator.next();
                            LineDetailServiceAlert detail = item.getDetail();
                            // An item is dropped when it has no detail or its schedule has no
                            // times, and removal goes through the iterator to keep the iteration
                            // valid.
                            boolean isFilterOut = (detail == null || !detail.stopSchedule.hasTimes());
                            if (isFilterOut) {
                                iterator.remove();
                                filteredLineItems.add(item);
                            }
                        }
                    }
                    // If every item was filtered out, all of them are put back. For example, 3
                    // untimed items keep all 3, while 2 timed and 1 untimed keep only the 2.
                    if (section.items.isEmpty()) {
                        section.addAll(filteredLineItems);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }

        // Runs after success and failure alike, so the fragment stops treating the request as
        // pending.
        fragment.lineDetailsRequest = null;
        fragment.updateEmptyState();
    }
}
