/*
 * Builds in-memory lookups by server id for parsed metro entities and links their cross
 * references. The constructor reads a type-to-items map one type at a time. For each item it casts
 * to the model class, fills the matching ServerIdMap, and resolves still-unresolved references
 * against what is already indexed. Stop and platform line refs are resolved against lines taken
 * from line groups, and pattern stop refs against stops. Because of this order, line groups are
 * indexed before stops and stops before patterns, and the find and get methods then serve lookups.
 */
package com.cytadex.metroentities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.commons.utils.collections.CollectionHashMap.HashSetHashMap;
import com.cytadex.database.DbEntityRef;
import com.cytadex.network.model.ServerId;
import com.cytadex.transit.BicycleStop;
import com.cytadex.transit.Shape;
import com.cytadex.transit.ShapeSegment;
import com.cytadex.transit.TransitFrequency;
import com.cytadex.transit.TransitLine;
import com.cytadex.transit.TransitLineGroup;
import com.cytadex.transit.TransitPattern;
import com.cytadex.transit.TransitStop;
import com.cytadex.transit.TransitStopPlatform;
import com.cytadex.util.ServerIdMap;

import java.util.Collection;
import java.util.List;

public final class MetroEntityIndex {
    /**
     * Shared instance built from an empty map, so every lookup on it finds nothing.
     */
    public static final MetroEntityIndex EMPTY = new MetroEntityIndex(new HashSetHashMap<MetroEntityType, model.MetroEntityItem>());
    public final ServerIdMap<TransitStop> stops;
    public final ServerIdMap<TransitLineGroup> lineGroups;
    public final ServerIdMap<TransitLine> lines;
    public final ServerIdMap<TransitPattern> patterns;
    public final ServerIdMap<BicycleStop> bicycleStops;
    public final ServerIdMap<Shape> shapes;
    public final ServerIdMap<ShapeSegment> shapeSegments;
    public final ServerIdMap<TransitFrequency> frequencies;

    /**
     * Types missing from the map are skipped. Every item filed under a type must be an instance of
     * that type's model class; otherwise the cast throws ClassCastException and no index is
     * created.
     */
    public MetroEntityIndex(@NonNull HashSetHashMap<MetroEntityType, model.MetroEntityItem> entitiesIndex) {
        stops = new ServerIdMap<>();
        lineGroups = new ServerIdMap<>();
        lines = new ServerIdMap<>();
        patterns = new ServerIdMap<>();
        bicycleStops = new ServerIdMap<>();
        shapes = new ServerIdMap<>();
        shapeSegments = new ServerIdMap<>();
        frequencies = new ServerIdMap<>();
        Collection<model.MetroEntityItem> entities;
        entities = entitiesIndex.get(MetroEntityType.TRANSIT_LINE_GROUP);
        if (entities != null) {
            for (model.MetroEntityItem entity : entities) {
                // Lines enter the index only through their group: each group contributes every
                // line in its lines list.
                TransitLineGroup lineGroup = (TransitLineGroup) entity;
                lineGroups.put(lineGroup.serverId, lineGroup);
                for (TransitLine line : lineGroup.lines) {
                    lines.put(line.serverId, line);
                }
            }
        }
        entities = entitiesIndex.get(MetroEntityType.TRANSIT_LINE);
        if (entities != null) {
            for (model.MetroEntityItem entity : entities) {
                TransitLineGroup lineGroup = (TransitLineGroup) entity;
                lineGroups.put(lineGroup.serverId, lineGroup);
                for (TransitLine line : lineGroup.lines) {
                    lines.put(line.serverId, line);
                }
            }
        }
        entities = entitiesIndex.get(MetroEntityType.TRANSIT_STOP);
        if (entities != null) {
            for (model.MetroEntityItem entity : entities) {
                TransitStop stop = (TransitStop) entity;
                stops.put(stop.serverId, stop);
                // Resolves the stop's own line refs, its secondary line refs and each platform's
                // line refs. Refs to lines not indexed above stay unresolved.
                resolveLineRefs(stop.lineRefs);
                resolveLineRefs(stop.secondaryLineRefs);
                List<TransitStopPlatform> platforms = stop.platforms;
                for (TransitStopPlatform platform : platforms) {
                    resolveLineRefs(platform.lineRefs);
                }
            }
        }
        entities = entitiesIndex.get(MetroEntityType.TRANSIT_PATTERN);
        if (entities != null) {
            for (model.MetroEntityItem entity : entities) {
                TransitPattern pattern = (TransitPattern) entity;
                patterns.put(pattern.serverId, pattern);
                // Only stops already put in the stops map can be linked here, which is why stops
                // are indexed first. A stop id that is not in this batch leaves its ref
                // unresolved.
                for (DbEntityRef<TransitStop> ref : pattern.stopRefs) {
                    if (!ref.isResolved()) {
                        TransitStop stop = stops.get(ref.getServerId());
                        if (stop != null) {
                            ref.resolveTo(stop);
                        }
                    }
                }
            }
        }
        // Bicycle stops, shapes, shape segments and frequencies are indexed without resolving any
        // references.
        entities = entitiesIndex.get(MetroEntityType.BICYCLE_STOP);
        if (entities != null) {
            for (model.MetroEntityItem entity : entities) {
                BicycleStop bicycleStop = (BicycleStop) entity;
                bicycleStops.put(bicycleStop.serverId, bicycleStop);
            }
        }
        entities = entitiesIndex.get(MetroEntityType.SHAPE);
        if (entities != null) {
            for (model.MetroEntityItem entity : entities) {
                Shape shape = (Shape) entity;
                shapes.put(shape.serverId, shape);
            }
        }
        entities = entitiesIndex.get(MetroEntityType.SHAPE_SEGMENT);
        if (entities != null) {
            for (model.MetroEntityItem entity : entities) {
                ShapeSegment shapeSegment = (ShapeSegment) entity;
                shapeSegments.put(shapeSegment.serverId, shapeSegment);
            }
        }
        entities = entitiesIndex.get(MetroEntityType.TRANSIT_FREQUENCY);
        if (entities != null) {
            for (model.MetroEntityItem entity : entities) {
                TransitFrequency transitFrequency = (TransitFrequency) entity;
                frequencies.put(transitFrequency.serverId, transitFrequency);
            }
        }
    }

    /**
     * Public, so refs from elsewhere can be linked against this index. It only fills refs that are
     * not yet resolved and whose line id is present in lines; all other refs are left as they
     * were.
     */
    public final void resolveLineRefs(@NonNull List<? extends DbEntityRef<TransitLine>> lineRefs) {
        for (DbEntityRef<TransitLine> ref : lineRefs) {
            if (!ref.isResolved()) {
                ServerId lineId = ref.getServerId();
                TransitLine line = lines.get(lineId);
                if (line != null) {
                    ref.resolveTo(line);
                }
            }
        }
    }

    /**
     * Direct lookup that returns null when no line with that id was indexed.
     */
    @Nullable
    public final TransitLine findLine(@NonNull ServerId id) {
        return lines.get(id);
    }

    /**
     * Direct lookup that returns null when no stop with that id was indexed.
     */
    @Nullable
    public final TransitStop findStop(@NonNull ServerId id) {
        return stops.get(id);
    }

    /**
     * Direct lookup that returns null when no line group with that id was indexed.
     */
    @Nullable
    public final TransitLineGroup getTransitLineGroup(@NonNull ServerId id) {
        return lineGroups.get(id);
    }
}
