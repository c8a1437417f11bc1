/*
 * Acts as a comparator with two modes chosen by the type code. Type 0 orders favorite line items
 * by the stop schedules of their details, using the schedule comparator held in the comparator
 * field. Any other type unwraps banner-tagged itineraries and compares the inner itineraries with
 * the wrapped comparator.
 */
package com.cytadex.app.home.lines.favorites;

import com.cytadex.itinerary.model.Itinerary;
import com.cytadex.transit.Schedule;

import itineraries.BannerTagItinerary;

import java.util.Comparator;

/** Compares favorite line items by schedule, or tagged itineraries with a wrapped comparator. */
public final class FavoriteLinesComparator implements Comparator {
    public final int type;
    public final Comparator comparator;

    public FavoriteLinesComparator(Comparator comparator, int type)
    {
        this.type = type;
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (type) {
            case 0: {
                Schedule.ScheduleComparator scheduleComparator = (Schedule.ScheduleComparator) comparator;
                FavoriteLinesFragment.FavoriteLineItem firstItem = (FavoriteLinesFragment.FavoriteLineItem) first;
                FavoriteLinesFragment.FavoriteLineItem secondItem = (FavoriteLinesFragment.FavoriteLineItem) second;
                // Each item's detail is dereferenced here, so an item whose detail is null throws
                // during the sort.
                return scheduleComparator.compare(firstItem.getDetail().stopSchedule, secondItem.getDetail().stopSchedule);
            }
            default: {
                BannerTagItinerary firstTagged = (BannerTagItinerary) first;
                BannerTagItinerary secondTagged = (BannerTagItinerary) second;
                Itinerary firstItinerary = firstTagged.itinerary;
                Itinerary secondItinerary = secondTagged.itinerary;
                // Tags play no part: two entries order exactly as their itineraries do.
                return comparator.compare(firstItinerary, secondItinerary);
            }
        }
    }
}
