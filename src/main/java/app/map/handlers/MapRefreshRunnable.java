/*
 * One map-ready callback serving three owners, chosen by the integer type passed with the target.
 * Type 0 notifies a NearbyHomeFragment that the map has loaded, and type 1 updates a
 * TodMapController's map. Any other value installs the layers settings button for a DataRefresher
 * and refreshes its data. The caller must pair the type with a target of the matching class, or
 * the cast in onMapReady throws.
 */
package app.map.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytadex.app.map.layers.MapLayersPopupClickListener;
import com.cytadex.app.tod.TodMapController;
import com.cytadex.map.MapFragment;
import com.sanjuan.redtulum.R;

import maplayers.DataRefresher;

public final class MapRefreshRunnable implements MapFragment.OnMapReadyListener {
    public final int type;
    public final Object target;

    public MapRefreshRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onMapReady() {
        switch (this.type) {
            case 0:
                ((NearbyHomeFragment) this.target).onMapLoaded();
                return;
            case 1:
                TodMapController todMapController = (TodMapController) this.target;
                MapFragment mapFragment = todMapController.mapFragment;
                // Even inside a ready callback the map may not report ready, so a fresh type-1
                // runnable for the same controller is queued instead of updating now.
                if (!mapFragment.isMapReady()) {
                    // Retry once the map becomes ready
                    mapFragment.runWhenMapReady(new MapRefreshRunnable(todMapController, 1));
                    return;
                } else {
                    todMapController.updateMap();
                    return;
                }
            default:
                DataRefresher dataRefresher = (DataRefresher) this.target;
                View overlaysLayout = dataRefresher.mapFragment.overlaysLayout;
                ViewGroup linearLayout = (LinearLayout) overlaysLayout.findViewById(R.id.map_buttons_container);
                // The button is inflated lazily on the first run and reused afterwards. Inflating
                // with attachToRoot false applies the container's layout params without adding the
                // view yet.
                if (dataRefresher.layersButton == null) {
                    dataRefresher.layersButton = (ImageView) LayoutInflater.from(overlaysLayout.getContext()).inflate(R.layout.map_layers_settings_button, linearLayout, false);
                    dataRefresher.layersButton.setOnClickListener(new MapLayersPopupClickListener(dataRefresher));
                }
                // The button is only added when it has no parent. Adding a view that already has a
                // parent makes Android throw IllegalStateException.
                if (dataRefresher.layersButton.getParent() == null) {
                    linearLayout.addView(dataRefresher.layersButton);
                }
                // The button state is refreshed before the data reload starts.
                dataRefresher.updateButtonState();
                dataRefresher.refresh();
                return;
        }
    }
}
