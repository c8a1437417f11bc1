/*
 * Shows a given dialog object on the host fragment's child fragment manager under a
 * caller-supplied tag. The map fragment passed to the constructor is null-checked but not kept,
 * and showDialog does not use its location argument.
 */
package zenroria;

import androidx.annotation.NonNull;

import com.cytadex.AnalyticsSubmitter;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.map.MapFragment;

import util.Preconditions2;

import app.home.HomeBaseFragment;

/**
 * A helper delegate which shows a dialog using the host fragment's child fragment manager
 */
public class MapDialogDelegate implements MapDialogs {

    @NonNull
    public final HomeBaseFragment host;

    public MapDialogDelegate(@NonNull HomeBaseFragment host, @NonNull MapFragment mapFragment) {
        this.host = host;
        // A null mapFragment is rejected here even though the object holds no reference to it.
        Preconditions2.checkNotNull(mapFragment, "mapFragment");
    }

    public void showDialog(@NonNull LatLonE6 latLong, @NonNull AnalyticsSubmitter dialog, @NonNull String tag) {
        // Using the child fragment manager attaches the dialog to the host fragment rather than to
        // its activity.
        dialog.show(host.getChildFragmentManager(), tag);
    }
}
