/*
 * Carries one location for two uses: as an Executable it hands the location to a destination
 * picker result, and as a task continuation it picks a location from a geocoding result, falling
 * back to the stored one.
 */
package app.map.handlers;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.cytadex.transit.LocationDescriptor;

import common.Executable;

import geocoding.AddressResult;

public final class LocationSelector implements Executable, Continuation {
    public final LocationDescriptor location;

    public LocationSelector(LocationDescriptor location) {
        this.location = location;
    }

    @Override
    public boolean invoke(Object object) {
        LocationDescriptor location = this.location;
        DestinationPickerDialog.DestinationPickerResult result = (DestinationPickerDialog.DestinationPickerResult)object;
        result.onDestinationSelected(location);
        return false;
    }

    @Override
    public Object then(Task task) {
        // A failed task is handled like a missing result, so the stored location is returned
        // instead of an error.
        AddressResult addressResult = task.isSuccessful() ? (AddressResult) task.getResult() : null;

        if (addressResult == null) {
            return this.location;
        } else {
            LocationDescriptor location = addressResult.locationDescriptor;

            // The address's descriptor wins; its plain location is used only when no descriptor is
            // set.
            if (location == null) {
                return addressResult.location;
            } else {
                return location;
            }
        }
    }
}
