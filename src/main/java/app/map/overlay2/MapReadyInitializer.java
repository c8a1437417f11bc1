/*
 * Configures a freshly delivered map for the delegate and hands it to the five layer hosts. It
 * stores the map, optionally moves the camera to the start location, records the camera position,
 * and installs the delegate as camera, click and info-window listener. It then applies a fixed map
 * type, style and UI settings, and notifies the delegate. Each host's setMap runs the draws queued
 * before the map existed; a full layer refresh and the layers-ready notice follow only if the
 * delegate is started.
 */
package app.map.overlay2;


import com.sanjuan.redtulum.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.map.MapCameraUpdate;

import util.Preconditions2;

public final class MapReadyInitializer implements OnMapReadyCallback {
    public final GoogleMapDelegate host;

    public MapReadyInitializer(GoogleMapDelegate host) {
        this.host = host;
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        GoogleMapDelegate mapHost = this.host;
        MapLayerHost topLayers = mapHost.topLayers;
        MapLayerHost middleLayers = mapHost.middleLayers;
        MapLayerHost upperLayers = mapHost.upperLayers;
        MapLayerHost lowerLayers = mapHost.lowerLayers;
        MapLayerHost bottomLayers = mapHost.bottomLayers;
        // Checked before being stored, so a null map never reaches the delegate or the hosts.
        Preconditions2.checkNotNull(googleMap, "map");
        mapHost.googleMap = googleMap;

        LatLonE6 initialCenter = mapHost.initialLocation;
        // Without a start location, the camera keeps whatever position the map came with.
        if (initialCenter != null) {
            MapCameraUpdate.Builder update = new MapCameraUpdate.Builder();
            update.target = new MapCameraUpdate.LocationTarget(initialCenter, 0);
            update.zoom = new MapCameraUpdate.ZoomLevel(mapHost.initialZoom);
            update.animation = 0;
            mapHost.moveCamera(update);
        }

        // Read after the optional move; the same position seeds both the last and the idle camera
        // fields.
        CameraPosition cameraPosition = googleMap.getCameraPosition();
        mapHost.lastCameraPosition = cameraPosition;
        mapHost.idleCameraPosition = cameraPosition;

        googleMap.setOnCameraMoveStartedListener(mapHost);
        googleMap.setOnCameraMoveListener(mapHost);
        googleMap.setOnCameraIdleListener(mapHost);
        googleMap.setOnCameraMoveCanceledListener(mapHost);

        // Each setMap immediately runs that host's queued draws, in this host order: bottom,
        // lower, upper, middle, top.
        bottomLayers.setMap(googleMap);
        lowerLayers.setMap(googleMap);
        upperLayers.setMap(googleMap);
        middleLayers.setMap(googleMap);
        topLayers.setMap(googleMap);

        googleMap.setOnMarkerClickListener(mapHost);
        googleMap.setInfoWindowAdapter(mapHost);
        googleMap.setOnMapClickListener(mapHost);
        googleMap.setOnMapLongClickListener(mapHost);

        // Buildings and indoor maps are off, traffic follows the delegate's flag, and the map
        // style is loaded from a raw resource.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setBuildingsEnabled(false);
        googleMap.setIndoorEnabled(false);
        googleMap.setTrafficEnabled(mapHost.trafficEnabled);
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mapHost.context, R.raw.google_maps_style));

        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setIndoorLevelPickerEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setCompassEnabled(false);

        mapHost.onMapInitialized();
        mapHost.updateMapState();

        // Only a started delegate gets the refresh and the layers-ready call. Otherwise items
        // appear only through draws already queued, which fill in region and zoom themselves.
        if (mapHost.started) {
            bottomLayers.refreshLayers();
            lowerLayers.refreshLayers();
            middleLayers.refreshLayers();
            upperLayers.refreshLayers();
            topLayers.refreshLayers();
            mapHost.listener.onMapLayersReady();
        }
    }
}
