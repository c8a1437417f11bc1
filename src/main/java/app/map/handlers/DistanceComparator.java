/*
 * Orders map items by their distance as reported by the shared ItinerariesEvent, so that sorting a
 * list puts the nearest item first.
 */
package app.map.handlers;

import com.cytadex.map.items.MapItem;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments are cast to MapItem, so any other element type throws
 * ClassCastException during a sort.
 */
public final class DistanceComparator implements Comparator {
    public final ItinerariesEvent calculator;

    public DistanceComparator(ItinerariesEvent itinerariesEvent) {
        this.calculator = itinerariesEvent;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        MapItem mapItem = (MapItem) obj;
        MapItem mapItem2 = (MapItem) obj2;
        // Float.compare gives ascending order and places NaN distances after every real value, so
        // items without a usable distance sort last.
        return Float.compare(this.calculator.getDistance(mapItem.id, mapItem.location), this.calculator.getDistance(mapItem2.id, mapItem2.location));
    }
}
