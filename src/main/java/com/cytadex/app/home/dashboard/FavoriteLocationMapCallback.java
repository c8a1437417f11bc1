/*
 * Map callback that, once the map reports a selection, applies the location given at construction
 * to the favorite location editor. The callback receives no data, so the location must be known
 * when the callback is created.
 */
package com.cytadex.app.home.dashboard;

import androidx.annotation.NonNull;

import com.cytadex.map.MapFragment;
import com.cytadex.transit.LocationDescriptor;

public final class FavoriteLocationMapCallback implements MapFragment.LocationSelectedListener {

    @NonNull
    public final FavoriteLocationEditorActivity activity;

    @NonNull
    public final LocationDescriptor location;

    public FavoriteLocationMapCallback(@NonNull FavoriteLocationEditorActivity activity, @NonNull LocationDescriptor location) {
        this.activity = activity;
        this.location = location;
    }

    @Override
    public void onLocationSelected() {
        activity.setLocation(location);
    }
}
