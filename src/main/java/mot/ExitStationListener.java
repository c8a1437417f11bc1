package mot;

import androidx.annotation.NonNull;

import com.cytadex.commons.geo.LatLonE6;

/**
 * Told by the exit verification dialog (androidx.work.d0_2 kind 8) that the user confirmed leaving the
 * station at the given location.
 */
public interface ExitStationListener {

    void onExitStationConfirmed(@NonNull LatLonE6 location);
}
