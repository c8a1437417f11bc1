package geocoding;

import com.cytadex.transit.LocationDescriptor;

/**
 * The outcome of resolving an address for a location: a status (2 when resolved), the resolved
 * descriptor, and the location that was looked up.
 */
public final class AddressResult {

    public final int status;
    public final LocationDescriptor locationDescriptor;
    public final LocationDescriptor location;

    public AddressResult(int status, LocationDescriptor locationDescriptor, LocationDescriptor location) {
        this.status = status;
        this.locationDescriptor = locationDescriptor;
        this.location = location;
    }
}
