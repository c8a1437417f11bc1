/*
 * Map-ready setup for two screens, chosen by the integer type. Type 0 prepares a
 * NearbyHomeFragment, and any other value refreshes the trip planner map. For the nearby screen it
 * first shows, hides or restyles the taxi floating button. It then either starts an
 * ItinerariesEvent task to load nearby stops or clears them. The task is kept in nearbyStopsTask,
 * and its distances are what the distance comparators sort by. Nothing happens for the nearby
 * screen unless both the activity and the configuration are present.
 */
package app.map.handlers;

import android.content.Context;
import android.view.ViewGroup;

import accessibility.AccessibilityUtils;
import analytics.AnalyticsEvent;
import app.request.RequestManager;
import app.taxi.fab.TaxiFloatingButton;
import config.AppConfiguration;
import config.ConfigKeys;
import features.FeatureGate;
import location.LocationSource;
import logging.Logger;
import app.hilt.components.FragmentContextWrapper;
import util.ObjectEquality;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.CytadexAppActivity;
import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.app.taxi.providers.TaxiAvailability;
import com.cytadex.app.taxi.providers.TaxiAppInfo;
import com.cytadex.app.taxi.providers.TaxiFabConfig;
import com.cytadex.app.taxi.providers.TaxiProvider;
import com.cytadex.app.tripplanner.TripPlannerActivity;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MapOverlaysLayout;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class MapSetupRunnable implements MapFragment.OnMapReadyListener {
    public final int type;
    public final Object owner;

    public MapSetupRunnable(Object obj, int i) {
        this.type = i;
        this.owner = obj;
    }

    @Override
    public final void onMapReady() {
        switch (this.type) {
            case 0:
                NearbyHomeFragment nearbyHomeFragment = (NearbyHomeFragment) this.owner;
                if (nearbyHomeFragment.cytadexActivity != null) {
                    AppConfiguration appConfiguration = nearbyHomeFragment.configuration;
                    if (appConfiguration != null) {
                        TaxiProvider taxiProvider = nearbyHomeFragment.taxiProvider;
                        // The taxi block needs a provider and the TAXI_FAB_ENABLED config flag.
                        // When either is missing, the existing button is left as it is and setup
                        // moves on to nearby stops.
                        if (taxiProvider != null && appConfiguration.get(ConfigKeys.TAXI_FAB_ENABLED).booleanValue()) {
                            Context context = nearbyHomeFragment.getContext();
                            TaxiFabConfig taxiFabConfig = taxiProvider.fabConfig;
                            if (!(context == null || taxiFabConfig == null)) {
                                // Availability is judged against the last known device location,
                                // not the map camera.
                                LatLonE6 newInstance = LatLonE6.from(nearbyHomeFragment.getLastKnownLocation());
                                FeatureGate instance = FeatureGate.get(context);
                                // The button is torn down when the TAXI_FAB feature gate is off or
                                // the provider is unavailable for this context, its display rules
                                // and location.
                                if (!FeatureGate.TAXI_FAB.isEnabled(instance.state) || !TaxiAvailability.isAvailable(context, taxiProvider, taxiFabConfig.displayRules, null, newInstance)) {
                                    if (nearbyHomeFragment.taxiFab != null) {
                                        nearbyHomeFragment.getMapFragment().overlaysLayout.removeView(nearbyHomeFragment.taxiFab);
                                        // The click listener is cleared and the field nulled after
                                        // removal, so later runs see no button and can build a new
                                        // one.
                                        nearbyHomeFragment.taxiFab.setOnClickListener(null);
                                        nearbyHomeFragment.taxiFab = null;
                                    }
                                } else if (nearbyHomeFragment.taxiFab == null) {
                                    // The cast assumes the fragment's context is a
                                    // FragmentContextWrapper, and any other context type throws
                                    // ClassCastException here.
                                    nearbyHomeFragment.taxiFab = new TaxiFloatingButton((FragmentContextWrapper) context, taxiProvider.id, taxiFabConfig);
                                    nearbyHomeFragment.taxiFab.setOnClickListener(nearbyHomeFragment.taxiFabClickListener);
                                    ViewGroup mapOverlaysLayout = nearbyHomeFragment.getMapFragment().overlaysLayout;
                                    TaxiFloatingButton taxiFloatingButton = nearbyHomeFragment.taxiFab;
                                    // 8388693 = bottom | end gravity
                                    mapOverlaysLayout.addView(taxiFloatingButton, new MapOverlaysLayout.LayoutParams(8388693));
                                }
                                // TAXI_EXPOSED is submitted on every run that ends with a button
                                // present, not only when the button is first created.
                                if (nearbyHomeFragment.taxiFab != null) {
                                    TaxiAppInfo taxiAppInfo = taxiProvider.appInfo;
                                    AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.TAXI_EXPOSED);
                                    builder.put(AnalyticsAttributeKey.PROVIDER, taxiProvider.name);
                                    builder.putBoolean(AnalyticsAttributeKey.TAXI_APP_INSTALLED, ObjectEquality.isAppInstalled(context, taxiAppInfo.packageName));
                                    nearbyHomeFragment.submit(builder.build());
                                }
                                // The controller is given the current button even when it is null,
                                // and the stored collapsed flag is then re-applied so the new
                                // button matches the previous visual state.
                                nearbyHomeFragment.taxiFabController.fab = nearbyHomeFragment.taxiFab;
                                if (nearbyHomeFragment.taxiFabController.collapsed) {
                                    nearbyHomeFragment.taxiFabController.collapse();
                                } else {
                                    nearbyHomeFragment.taxiFabController.expand();
                                }
                            }
                        }
                        if (nearbyHomeFragment.showNearbyStops) {
                            nearbyHomeFragment.prepareMapOverlays();
                            nearbyHomeFragment.prepareMapCamera();
                            CytadexAppActivity cytadexAppActivity = nearbyHomeFragment.cytadexActivity;
                            // The stops task also needs the metro context and favorites provider.
                            // If any of these is missing, overlays and camera are still prepared
                            // but no stops load.
                            if (!(cytadexAppActivity == null || nearbyHomeFragment.metroContext == null || nearbyHomeFragment.configuration == null || nearbyHomeFragment.favoritesProvider == null)) {
                                Logger.log("NearbyHomeFragment", "initialZoomLevel");
                                // The parameter array is positional: slot 0 is left null, slot 1
                                // carries the route type and agency filters, and slot 2 carries
                                // the zoom level derived from the visible bounds.
                                Object[] params = new Object[3];
                                params[0] = null;
                                MapFragment mapFragment = nearbyHomeFragment.getMapFragment();
                                LocationSource locationSource = CytadexAppContext.fromContext(cytadexAppActivity, CytadexAppApplication.class).locationSource;
                                ItinerariesEvent itinerariesEventTask = new ItinerariesEvent(nearbyHomeFragment.metroContext, nearbyHomeFragment.configuration, (RequestManager) cytadexAppActivity.getSystemService("request_manager"), mapFragment, nearbyHomeFragment.favoritesProvider, nearbyHomeFragment.cytadexActivity.getTraceContext(), locationSource, nearbyHomeFragment);
                                ExecutorService executorService = nearbyHomeFragment.executor;
                                // Collections.unmodifiableList wraps the live selection lists
                                // rather than copying them, so later changes to a selection are
                                // seen through the wrapper.
                                List list = Collections.unmodifiableList(nearbyHomeFragment.routeTypeSelection.selected);
                                List list2 = Collections.unmodifiableList(nearbyHomeFragment.agencySelection.selected);
                                params[1] = new ItinerariesEvent.Params(list, list2);
                                params[2] = mapFragment.mapController.zoomFor(mapFragment.getVisibleBounds());
                                itinerariesEventTask.executeOnExecutor(executorService, params);
                                // The running task is kept on the fragment so it can be reached
                                // later.
                                nearbyHomeFragment.nearbyStopsTask = itinerariesEventTask;
                            }
                            return;
                        }
                        // With nearby stops turned off, the stop list is explicitly cleared
                        // instead of loaded.
                        nearbyHomeFragment.setNearbyStops(null);
                        return;
                    }
                    return;
                }
                return;
            default:
                TripPlannerActivity tripPlannerActivity = (TripPlannerActivity) this.owner;
                // The map fragment is found by its tag and may not be attached yet, in which case
                // nothing is done.
                MapFragment mapFragment = (MapFragment) tripPlannerActivity.getSupportFragmentManager().findFragmentByTag("trip_plan_map_fragment_tag");
                if (mapFragment != null) {
                    mapFragment.invalidateMap();
                    // The map inset follows the planner fragment's current bottom inset, so map
                    // content stays clear of the planner panel.
                    tripPlannerActivity.updateMapInset(tripPlannerActivity.getPlannerFragment().getBottomInset());
                    AccessibilityUtils.exposeToAccessibility(mapFragment.getView());
                    return;
                }
                return;
        }
    }
}
