/*
 * Acts as a comparator whose ordering is chosen by a type code, with target holding the matching
 * helper object. Type 0 delegates to a two-argument Kotlin function. Type 1 orders wait-to-transit
 * legs by their departure schedules. Any other type orders QR-code trips by how a station ranker
 * ranks their origin station names.
 */
package com.cytadex.app.home.dashboard.suggestions.station;

import com.cytadex.app.itinerary.suggestion.TripPlanMultiTransitLineSuggestionView;
import com.cytadex.app.mot.purchase.model.MotQrCodeTrip;
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg;
import com.cytadex.transit.Schedule;

import util.ObjectEquality;

import stations.StationRanker;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class StationSuggestionComparator implements Comparator {

    public final int type;
    public final Object target;

    public StationSuggestionComparator(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (type) {
            case 0:
                // The function returns a boxed value, so the result is read as a Number and
                // narrowed to int.
                return ((Number) ((Function2) target).invoke(o1, o2)).intValue();

            case 1: {
                Schedule.ScheduleComparator scheduleComparator = (Schedule.ScheduleComparator) target;
                WaitToTransitLineLeg leg1 = (WaitToTransitLineLeg) o1;
                WaitToTransitLineLeg leg2 = (WaitToTransitLineLeg) o2;
                // Reads a static field of the view; the value is not used.
                int unusedIndex = TripPlanMultiTransitLineSuggestionView.DEFAULT_INDEX;
                return scheduleComparator.compare(leg1.departure.schedule, leg2.departure.schedule);
            }

            default: {
                StationRanker sortedStations = (StationRanker) target;
                MotQrCodeTrip trip1 = (MotQrCodeTrip) o1;
                MotQrCodeTrip trip2 = (MotQrCodeTrip) o2;
                String origin1 = trip1.details.getOrigin().name;
                String origin2 = trip2.details.getOrigin().name;
                StationRanker.Ranking ranking1 = sortedStations.rank(origin1);
                StationRanker.Ranking ranking2 = sortedStations.rank(origin2);
                // Ties break in three steps: primary rank, then ranking name ignoring case, then
                // secondary rank. For example, two origins with equal primary rank and names
                // "Alpha" and "alpha" fall through to the secondary rank.
                int result = ObjectEquality.compare(ranking1.primary, ranking2.primary);
                if (result == 0) {
                    result = ranking1.name.compareToIgnoreCase(ranking2.name);
                    if (result == 0) {
                        result = ObjectEquality.compare(ranking1.secondary, ranking2.secondary);
                    }
                }
                return result;
            }
        }
    }
}
