/*
 * Holds one map item as a server id plus a location, with equality and hashing over both so items
 * can be compared or kept in hash sets. Type ties each kind of item to the string resource of its
 * request path.
 */
package com.cytadex.map.items;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.network.model.ServerId;
import com.sanjuan.redtulum.R;

/** An item on the metro's map tiles: its id and where it stands. */
public final class MapItem {

    /** The kinds of map items, each served under its own path. */
    public enum Type {
        /**
         * The string resource holds the path that this kind's requests go to; the constant itself
         * carries no path text.
         */
        STOP(R.string.api_path_stop_map_items_request_path);

        @StringRes
        private final int serviceNameResourceId;

        Type(@StringRes int serviceNameResourceId) {
            this.serviceNameResourceId = serviceNameResourceId;
        }

        @StringRes
        public int getServiceNameResourceId() {
            return serviceNameResourceId;
        }
    }

    @NonNull
    public final ServerId id;
    @NonNull
    public final LatLonE6 location;

    public MapItem(@NonNull ServerId id, @NonNull LatLonE6 location) {
        this.id = id;
        this.location = location;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when both id and location match, so the same id at another location counts as
        // a different item.
        return other instanceof MapItem && id.equals(((MapItem) other).id) && location.equals(((MapItem) other).location);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes that equals compares, weighting the id by 31, so equal items
        // always hash alike.
        return id.hashCode() * 31 + location.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "MapItem{id=" + id + ", location=" + location + "}";
    }
}
