package app.pickup.prefs;

import com.cytadex.transit.LocationDescriptor;

/**
 * Moves the booking map to a location once the map is ready: a copy of the last branch (kind 16) of
 * app.tasks.TaskRunnable2, which the drop-off step (app.observers.ChangeObserver kind 0) runs for the
 * drop-off picked. The branch's showLocation is the map fragment's moveTo.
 */
public final class ShowLocationRunnable implements Runnable {
    public final TodPickupMapController controller;
    public final LocationDescriptor location;

    public ShowLocationRunnable(TodPickupMapController controller, LocationDescriptor location) {
        this.controller = controller;
        this.location = location;
    }

    @Override
    public final void run() {
        this.controller.mapFragment.moveTo(this.location.getLocation());
    }
}
