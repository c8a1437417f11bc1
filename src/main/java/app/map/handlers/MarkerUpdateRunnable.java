/*
 * Applies marker data to a map once it is ready, chosen by the integer type. Type 0 redraws every
 * transit stop marker for a NearbyHomeFragment from a list of stops. Any other value hands a
 * MapData object to a MapContentFragment to draw. The data object must match the type: a List of
 * TransitStop for type 0 and MapData otherwise.
 */
package app.map.handlers;

import com.cytadex.CytadexFragment;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MarkerZoomStyle;
import com.cytadex.transit.TransitStop;

import app.map.overlay.MarkerAppearance;
import app.map.overlay.MarkerLayer;
import mapcontent.MapContentFragment;
import mapdata.MapData;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class MarkerUpdateRunnable implements MapFragment.OnMapReadyListener {
    public final int type;
    public final CytadexFragment owner;
    public final MapFragment fragment;
    public final Object data;

    public MarkerUpdateRunnable(CytadexFragment cytadexFragment, MapFragment mapFragment, Object obj, int i) {
        this.type = i;
        this.owner = cytadexFragment;
        this.fragment = mapFragment;
        this.data = obj;
    }

    @Override
    public final void onMapReady() {
        switch (this.type) {
            case 0:
                NearbyHomeFragment nearbyHomeFragment = (NearbyHomeFragment) this.owner;
                List<TransitStop> list = (List<TransitStop>) this.data;
                MapFragment mapFragment = this.fragment;
                // Overlays are reset before the markers are rebuilt.
                mapFragment.resetOverlays();
                // stopMarkers maps each stop to its marker handle and is shared with the fragment.
                // Here it is fully replaced.
                HashMap hashMap = nearbyHomeFragment.stopMarkers;
                if (!hashMap.isEmpty()) {
                    Collection values = hashMap.values();
                    // The marker layer is looked up once and reused for every removal.
                    MarkerLayer markerLayer = mapFragment.mapController.getMarkerLayer();
                    for (Object marker : values) {
                        mapFragment.removeMarker(marker, markerLayer);
                    }
                }
                // The map is cleared even when it was already empty, so it ends up holding exactly
                // the stops from this list.
                hashMap.clear();
                for (TransitStop transitStop : list) {
                    // Each marker is keyed by its stop and uses the stop's image scaled by the
                    // fragment's markerScale. The stop object is passed both as the marker's item
                    // and as its position.
                    hashMap.put(transitStop, mapFragment.addStyledMarker(transitStop, transitStop, MarkerAppearance.of(MarkerZoomStyle.forImage(transitStop.image, nearbyHomeFragment.markerScale, 255))));
                }
                return;
            default:
                MapContentFragment mapContentFragment = (MapContentFragment) this.owner;
                MapData mapData = (MapData) this.data;
                mapContentFragment.showOnMap(this.fragment, mapData);
                return;
        }
    }
}
