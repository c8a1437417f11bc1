/*
 * One comparator serves two sorts, picking its meaning from mode. target must be a Map for mode 0
 * and a List for any other mode, or the casts throw ClassCastException.
 */
package app.search;

import com.cytadex.app.stopdetail.BaseSectionAdapter;
import com.cytadex.transit.LocationDescriptor;

import util.ObjectEquality;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Mode 0 orders locations by the distances in a map; any other mode puts
 * sections whose type is in a list before the rest.
 */
public final class PoiSortComparator implements Comparator {
    public final int mode;
    public final Object target;

    public PoiSortComparator(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final int compare(Object o, Object o1) {
        switch (mode) {
            case 0: {
                Map distances = (Map) target;
                LocationDescriptor locationDescriptor = (LocationDescriptor) o;
                LocationDescriptor locationDescriptor2 = (LocationDescriptor) o1;
                // A location missing from the map yields a null distance, so its place in the
                // order is left to compareNullable.
                return ObjectEquality.compareNullable((Integer) distances.get(locationDescriptor), (Integer) distances.get(locationDescriptor2));
            }
            default: {
                List sectionTypes = (List) target;
                BaseSectionAdapter.Section section = (BaseSectionAdapter.Section) o;
                BaseSectionAdapter.Section section2 = (BaseSectionAdapter.Section) o1;
                // Listed types map to 0 and others to 1. Sections that are both listed, or both
                // unlisted, compare equal, so a stable sort such as Collections.sort keeps their
                // existing relative order.
                return ObjectEquality.compareInts(!sectionTypes.contains(section.type) ? 1 : 0, !sectionTypes.contains(section2.type) ? 1 : 0);
            }
        }
    }
}
