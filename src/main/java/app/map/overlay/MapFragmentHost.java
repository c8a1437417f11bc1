/*
 * Host that exposes its MapFragment; getMapState returns null unless an implementer overrides it.
 */
package app.map.overlay;

import androidx.annotation.NonNull;

import com.cytadex.map.MapFragment;
import com.cytadex.map.MapState;

public interface MapFragmentHost {
    default MapState getMapState() {
        return null;
    }

    @NonNull
    MapFragment getMapFragment();
}
