/*
 * Once the map fragment reports it is ready, this callback builds a MapLifecycleObserver from that
 * map fragment and the destination fragment's map padding, sets the fragment as its listener, and
 * attaches it to the fragment's lifecycle.
 */
package app.observers;

import com.cytadex.map.MapFragment;

import maplifecycle.MapLifecycleObserver;

public final class MapReadyCallback implements MapFragment.OnMapReadyListener {

    public final DestinationFragment fragment;
    public final MapFragment mapFragment;

    public MapReadyCallback(DestinationFragment fragment, MapFragment mapFragment) {
        this.fragment = fragment;
        this.mapFragment = mapFragment;
    }

    @Override
    public final void onMapReady() {
        DestinationFragment fragment = this.fragment;
        MapLifecycleObserver observer = new MapLifecycleObserver(mapFragment, fragment.getMapPadding());
        observer.listener = fragment;
        fragment.getLifecycle().addObserver(observer);
    }
}
