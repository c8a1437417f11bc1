package com.cytadex.app.tripplanner;

import com.cytadex.app.CytadexAppActivity;
import com.cytadex.map.MapFragment;

/**
 * The trip planner screen: its planner part over a map (the map fragment under the tag
 * "trip_plan_map_fragment_tag"), whose bottom padding keeps clear of the planner.
 */
public abstract class TripPlannerActivity extends CytadexAppActivity {

    /** The planner part of the screen. */
    public interface PlannerFragment {
        /** The height that the planner covers at the bottom of the map. */
        int getBottomInset();
    }

    public abstract PlannerFragment getPlannerFragment();

    /** Pads the map's bottom by the inset, so its camera and controls stay above the planner. */
    public void updateMapInset(int bottomInset) {
        MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("trip_plan_map_fragment_tag");
        if (mapFragment != null) {
            mapFragment.setMapPadding(0, 0, 0, bottomInset);
        }
    }
}
