/*
 * Collects server ids of metro entities keyed by entity type, along with the set of types whose
 * fetch should bypass caching. MetroEntitiesRequest turns this object into its request body. Ids
 * are added per type through add or addAll, read back per type through getItemIds, or walked as
 * type/id pairs through the iterator. The nested Builder gathers plain int ids for each entity
 * kind and converts them to ServerId entries in one build() call.
 */
package com.cytadex.metroentities;

import androidx.annotation.NonNull;

import com.cytadex.commons.utils.collections.CollectionHashMap.HashSetHashMap;
import com.cytadex.network.model.ServerId;


import util.LocationPair;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import collections.ListUtils;

public final class MetroEntityIds implements Iterable<LocationPair<MetroEntityType, ServerId>> {

    /**
     * Maps each type to its set of ids. MetroEntitiesRequest reads its key set to decide which
     * types to request, and rejects the request outright if the map is empty.
     */
    public final HashSetHashMap<MetroEntityType, ServerId> idsByType = new HashSetHashMap<>();
    /**
     * Any type listed here makes MetroEntitiesRequest set its bypass-cache flag; markForced is the
     * only method in this class that adds to it.
     */
    public final HashSet forcedTypes = new HashSet<MetroEntityType>(2);

    public final void add(@NonNull MetroEntityType entityType, ServerId entityId) {
        idsByType.addValue(entityType, entityId);
    }

    public final void addAll(@NonNull MetroEntityType entityType, @NonNull Collection<ServerId> entityIds) {
        idsByType.addAllValues(entityType, entityIds);
    }

    public final void markForced(@NonNull MetroEntityType entityType) {
        forcedTypes.add(entityType);
    }

    /**
     * Never returns null: an unknown type yields the shared empty set, and a known type yields a
     * read-only view. Later adds to this object show through the view, but callers cannot modify
     * it.
     */
    @NonNull
    public final Set<ServerId> getItemIds(@NonNull MetroEntityType entityType) {
        Set<ServerId> set = idsByType.get(entityType);
        return set == null ? Collections.<ServerId>emptySet() : Collections.unmodifiableSet(set);
    }

    /**
     * Iteration is delegated to an inner iterator of the map, which yields one type/id pair at a
     * time.
     */
    @Override
    public final Iterator<LocationPair<MetroEntityType, ServerId>> iterator() {
        return idsByType.new KeysetBuilder();
    }

    /**
     * Summarises counts rather than ids. For example, a type with 3 ids appends " Type <type>
     * size=3", and an object with no types gives an empty string.
     */
    @NonNull
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        HashSetHashMap<MetroEntityType, ServerId> ids = idsByType;
        for (MetroEntityType type : ids.keySet()) {
            builder.append(" Type ").append(type);
            Set<ServerId> serverIds = ids.get(type);
            if (serverIds == null) {
                builder.append(" none");
            } else {
                builder.append(" size=").append(serverIds.size());
            }
        }
        return builder.toString();
    }

    /**
     * Mutable collector of raw int ids per entity kind. The sets are public, so kinds that have no
     * add method here are filled by adding to their set directly.
     */
    public static final class Builder {

        public final HashSet lineGroupIds = new HashSet<>();
        public final HashSet lineIds = new HashSet<>();
        public final HashSet stopIds = new HashSet<>();
        public final HashSet bicycleStopIds = new HashSet<>();
        public final HashSet patternIds = new HashSet<>();
        public final HashSet shapeIds = new HashSet<>();
        public final HashSet shapeSegmentIds = new HashSet<>();
        public final HashSet frequencyIds = new HashSet<>();
        public boolean includePatternTypes = false;

        @NonNull
        public final void addLineId(int id) {
            lineIds.add(id);
        }

        @NonNull
        public final void addStopId(int id) {
            stopIds.add(id);
        }

        @NonNull
        public final void addStopIds(Collection<Integer> stopIds) {
            // A null collection is ignored instead of failing.
            if (stopIds != null) this.stopIds.addAll(stopIds);
        }

        /**
         * Each non-empty set becomes one type entry, with its ids wrapped via ServerId::new; empty
         * sets add nothing. Returns null, not an empty object, when every set is empty. Callers
         * must therefore check for null before building a MetroEntitiesRequest, which rejects an
         * empty collection.
         */
        @SuppressWarnings("unchecked")
        public final MetroEntityIds build() {
            MetroEntityIds ids = new MetroEntityIds();
            if (!stopIds.isEmpty()) {
                ids.idsByType.addAllValues(MetroEntityType.TRANSIT_STOP, ListUtils.toHashSet(stopIds, null, ServerId::new));
            }
            if (!bicycleStopIds.isEmpty()) {
                ids.idsByType.addAllValues(MetroEntityType.BICYCLE_STOP, ListUtils.toHashSet(bicycleStopIds, null, ServerId::new));
            }
            if (!lineIds.isEmpty()) {
                ids.idsByType.addAllValues(MetroEntityType.TRANSIT_LINE, ListUtils.toHashSet(lineIds, null, ServerId::new));
            }
            if (!lineGroupIds.isEmpty()) {
                ids.idsByType.addAllValues(MetroEntityType.TRANSIT_LINE_GROUP, ListUtils.toHashSet(lineGroupIds, null, ServerId::new));
            }
            if (!patternIds.isEmpty()) {
                ids.idsByType.addAllValues(MetroEntityType.TRANSIT_PATTERN, ListUtils.toHashSet(patternIds, null, ServerId::new));
                // includePatternTypes only takes effect when pattern ids exist; with no pattern
                // ids, nothing is marked forced.
                if (includePatternTypes) {
                    ids.markForced(MetroEntityType.TRANSIT_PATTERN);
                }
            }
            if (!shapeIds.isEmpty()) {
                ids.idsByType.addAllValues(MetroEntityType.SHAPE, ListUtils.toHashSet(shapeIds, null, ServerId::new));
            }
            if (!shapeSegmentIds.isEmpty()) {
                ids.idsByType.addAllValues(MetroEntityType.SHAPE_SEGMENT, ListUtils.toHashSet(shapeSegmentIds, null, ServerId::new));
            }
            if (!frequencyIds.isEmpty()) {
                ids.idsByType.addAllValues(MetroEntityType.TRANSIT_FREQUENCY, ListUtils.toHashSet(frequencyIds, null, ServerId::new));
            }
            return ids.idsByType.isEmpty() ? null : ids;
        }
    }
}
