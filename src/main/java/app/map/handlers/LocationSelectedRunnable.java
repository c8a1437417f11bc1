/*
 * Runs once the map is ready after the user picks a location for the nearby screen. It updates the
 * title, recentres the camera and resets the pager. The title view's tag holds the last applied
 * LocationDescriptor, and the next run compares against it to decide whether the title needs to
 * change.
 */
package app.map.handlers;

import com.sanjuan.redtulum.R;
import com.cytadex.commons.view.pager.ViewPager;
import com.cytadex.map.MapFragment;
import com.cytadex.transit.LocationDescriptor;

import animations.TextColorAnimations;
import util.ObjectEquality;

public final class LocationSelectedRunnable implements MapFragment.OnMapReadyListener {
    public final NearbyHomeFragment.LocationPickCallback owner;
    public final MapFragment fragment;
    public final LocationDescriptor location;

    public LocationSelectedRunnable(NearbyHomeFragment.LocationPickCallback locationPickCallback, MapFragment mapFragment, LocationDescriptor locationDescriptor) {
        this.owner = locationPickCallback;
        this.fragment = mapFragment;
        this.location = locationDescriptor;
    }

    @Override
    public final void onMapReady() {
        NearbyHomeFragment nearbyHomeFragment = this.owner.hostFragment;
        String str;
        // The tag is null until the first pick, so str stays null and the new title is animated
        // in.
        LocationDescriptor locationDescriptor = (LocationDescriptor) nearbyHomeFragment.locationTitleView.getTag();
        if (locationDescriptor != null) {
            str = locationDescriptor.getTitle();
        } else {
            str = null;
        }
        // The fade animation only runs when the title text actually changes. Picking the same
        // place again leaves the label untouched.
        if (!ObjectEquality.areEqual(str, this.location.getTitle())) {
            TextColorAnimations.createColorFadeAnimator(nearbyHomeFragment.locationTitleView, this.location.getTitle(), R.attr.colorOnSurface).start();
        }
        // Follow mode is switched off before moving. The camera then recentres on the picked place
        // and keeps the current zoom level.
        this.fragment.setFollowMode(MapFragment.MapFollowMode.NONE);
        this.fragment.moveTo(this.location.getLocation(), this.fragment.getZoomLevel());
        ViewPager pager = nearbyHomeFragment.pager;
        if (pager != null) {
            // Logical page 0 is selected whenever a pager exists. A null pager skips this step.
            pager.setCurrentLogicalItem(0);
        }
        // Stored last so that this run compares against the previous pick, and the next run
        // compares against this one.
        nearbyHomeFragment.locationTitleView.setTag(this.location);
    }
}
