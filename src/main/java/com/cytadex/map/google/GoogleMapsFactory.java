/*
 * Supplies the Google Maps implementation to the map layer system. It reports the GOOGLE type,
 * judges availability from the Google Play services status, and builds a GoogleMapOverlay for a
 * MapFragment. createMapView does not consult isAvailable itself.
 */
package com.cytadex.map.google;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MapImpl;
import com.cytadex.map.MapImplType;

import googlemap.GoogleMapOverlay;

import app.map.overlay.MapLayerProvider;

/**
 * A factory to create {@link GoogleMapOverlay}s if this is available.
 */
public class GoogleMapsFactory extends MapLayerProvider {
    @Override
    @NonNull
    public final MapImplType getImplType() {
        return MapImplType.GOOGLE;
    }

    @Override
    public final boolean isAvailable(@NonNull final Context context) {
        int googleApiAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Only missing, disabled or invalid services count as unavailable. Other non-success
        // codes, such as an update being required, still return true.
        return googleApiAvailability != ConnectionResult.SERVICE_MISSING
            && googleApiAvailability != ConnectionResult.SERVICE_DISABLED
            && googleApiAvailability != ConnectionResult.SERVICE_INVALID;
    }

    @NonNull
    @Override
    public final MapImpl createMapView(@NonNull final MapFragment mapFragment,
                                       @NonNull final LayoutInflater inflater,
                                       final ViewGroup parent,
                                       final Bundle savedInstanceState) {
        // Each call builds a new overlay, passing the inflater, parent and saved state straight
        // through.
        return new GoogleMapOverlay(mapFragment, inflater, parent, savedInstanceState);
    }
}
