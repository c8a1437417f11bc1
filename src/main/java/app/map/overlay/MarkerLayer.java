/*
 * Item layer for markers that can also read a marker's position by its id and move the marker to a
 * new one.
 */
package app.map.overlay;

import androidx.annotation.NonNull;

import com.cytadex.commons.geo.LatLonE6;

public interface MarkerLayer extends ItemLayer<MarkerItem> {
    @NonNull
    LatLonE6 getLocation(@NonNull Object id);

    void setLocation(@NonNull Object id, @NonNull LatLonE6 location);
}
