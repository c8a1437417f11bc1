package com.cytadex.transit;

import androidx.annotation.NonNull;

import com.cytadex.database.DbEntityRef;
import com.cytadex.network.model.ServerId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.MetroEntityItem;

/**
 * The stops that a line's trips call at, in order, keyed by the pattern's server id. A stop may be
 * called at more than once (a loop), so each stop maps to all of its positions.
 */
public final class TransitPattern implements MetroEntityItem {

    @NonNull
    public final ServerId serverId;

    @NonNull
    public final List<DbEntityRef<TransitStop>> stopRefs;

    /** Each stop's positions in the pattern, in order. */
    @NonNull
    public final Map<ServerId, int[]> stopIndicesById;

    public TransitPattern(@NonNull ServerId serverId, @NonNull List<DbEntityRef<TransitStop>> stopRefs) {
        this.serverId = serverId;
        this.stopRefs = stopRefs;
        Map<ServerId, List<Integer>> positions = new HashMap<>();
        for (int i = 0; i < stopRefs.size(); i++) {
            ServerId stopId = stopRefs.get(i).getServerId();
            List<Integer> stopPositions = positions.get(stopId);
            if (stopPositions == null) {
                stopPositions = new ArrayList<>(1);
                positions.put(stopId, stopPositions);
            }
            stopPositions.add(i);
        }
        Map<ServerId, int[]> indices = new HashMap<>();
        for (Map.Entry<ServerId, List<Integer>> entry : positions.entrySet()) {
            int[] stopIndices = new int[entry.getValue().size()];
            for (int i = 0; i < stopIndices.length; i++) {
                stopIndices[i] = entry.getValue().get(i);
            }
            indices.put(entry.getKey(), stopIndices);
        }
        this.stopIndicesById = Collections.unmodifiableMap(indices);
    }

    @NonNull
    @Override
    public ServerId getServerId() {
        return serverId;
    }

    /** The stop's positions in the pattern; empty when the pattern does not call at it. */
    @NonNull
    public int[] getStopIndices(ServerId stopId) {
        int[] stopIndices = stopIndicesById.get(stopId);
        return stopIndices == null ? new int[0] : stopIndices.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TransitPattern && ((TransitPattern) other).serverId.equals(serverId);
    }

    @Override
    public int hashCode() {
        return serverId.hashCode();
    }

    @Override
    public String toString() {
        return "TransitPattern{" + serverId + ", " + stopRefs.size() + " stops}";
    }
}
