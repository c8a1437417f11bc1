/*
 * Holds service alerts grouped by server id, along with the timestamp they belong to.
 */
package app.map.handlers;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.cytadex.network.model.ServerId;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import linedetail.LineDetailServiceAlert;

public final class TimedServerRouteMap {
    @NonNull
    public final Map<ServerId, List<LineDetailServiceAlert>> routesByServer;
    public final long timestamp;

    public TimedServerRouteMap(@NonNull ArrayMap arrayMap, long timestamp) {
        // unmodifiableMap is a read-only view over the passed ArrayMap, so later changes to that
        // map still show through.
        this.routesByServer = Collections.unmodifiableMap(arrayMap);
        this.timestamp = timestamp;
    }
}
