/*
 * Handles map taps on the nearby screen and acts only on long presses. A long press gives haptic
 * feedback and opens a DestinationPickerDialog for the pressed coordinate. It also drops a pin
 * marker there, records the coordinate with the items tracker and submits an analytics event.
 */
package app.map.handlers;

import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.core.model.image.ResourceImage;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MapItemsTracker;
import com.cytadex.map.MarkerZoomStyle;
import com.sanjuan.redtulum.R;

import util.Preconditions2;

public final class MapLongPressListener implements MapFragment.OnMapClickListener {
    public final NearbyHomeFragment owner;

    public MapLongPressListener(NearbyHomeFragment nearbyHomeFragment) {
        this.owner = nearbyHomeFragment;
    }

    @Override
    public final void onMapClick(LatLonE6 latLonE6, boolean isLongPress) {
        // Ordinary taps fall through without any effect.
        if (isLongPress) {
            View view = this.owner.getMapFragment().getView();
            // The map fragment's view may already be gone, so feedback is skipped in that case.
            if (view != null) {
                view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            }
            Bundle bundle = new Bundle();
            // The coordinate is checked before it is placed in the dialog arguments under
            // "extra_lat_lon", where the dialog reads it.
            Preconditions2.notNull(latLonE6, "latLon");
            bundle.putParcelable("extra_lat_lon", latLonE6);
            DestinationPickerDialog destinationPickerDialog = new DestinationPickerDialog();
            destinationPickerDialog.setArguments(bundle);
            // The dialog is attached to the fragment's child fragment manager, which ties its
            // lifetime to the owning fragment.
            destinationPickerDialog.show(this.owner.getChildFragmentManager(), "location_dialog_tag");
            // The new marker replaces whatever reference pinnedMarker held, and the pressed
            // coordinate is used both as the marker's item and as its position.
            this.owner.pinnedMarker = this.owner.getMapFragment().addMarker(latLonE6, latLonE6, new MarkerZoomStyle(new ResourceImage(R.drawable.ic_map_pin_36_secondary)));
            MapItemsTracker mapItemsTracker = this.owner.mapItemsTracker;
            if (mapItemsTracker != null) {
                // The tracker is optional. When it is null, the pinned location is not recorded.
                mapItemsTracker.locations.add(latLonE6);
            }
            this.owner.submit(new AnalyticsEvent(AnalyticsEventKey.LOCATION_SHEET_SHOWN));
        }
    }
}
