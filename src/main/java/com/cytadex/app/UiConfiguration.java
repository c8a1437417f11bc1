/*
 * An immutable holder for the home screen's settings. Each field is final and set once by the
 * constructor. The two lists are stored as given, not copied, so a caller that later changes a
 * passed list also changes what this object reports.
 */
package com.cytadex.app;

import androidx.annotation.NonNull;

import com.cytadex.app.home.tab.HomeTab;
import com.cytadex.app.home.tab.HomeTabSpec;

import java.util.List;

/**
 * The home screen's configuration in the user's metro (the "UI_CONFIGURATION" part): its tabs, their
 * order, which GTFS-backed features are unavailable, the free tickets status and which onboardings to show.
 */
public final class UiConfiguration {

    /**
     * Tab specs and their display order are kept as two separate lists, and nothing here keeps
     * them consistent with each other.
     */
    @NonNull
    public final List<HomeTabSpec> tabs;

    @NonNull
    public final List<HomeTab> tabsOrder;

    public final boolean isGtfsUnavailableForNearby;
    public final boolean isGtfsUnavailableForMapExplore;
    public final boolean isGtfsUnavailableForUpcomingTrips;
    /**
     * A plain int code that callers interpret; the constructor stores it without range checks.
     */
    public final int freeTicketsStatus;
    public final boolean shouldShowNearbyTabOnboarding;
    public final boolean shouldShowUnifiedWalletOnboarding;

    public UiConfiguration(@NonNull List<HomeTabSpec> tabs, @NonNull List<HomeTab> tabsOrder, boolean isGtfsUnavailableForNearby,
                           boolean isGtfsUnavailableForMapExplore, boolean isGtfsUnavailableForUpcomingTrips, int freeTicketsStatus,
                           boolean shouldShowNearbyTabOnboarding, boolean shouldShowUnifiedWalletOnboarding) {
        // @NonNull is only an annotation here: the constructor performs no null check, so a null
        // list passed from Java is stored as is.
        this.tabs = tabs;
        this.tabsOrder = tabsOrder;
        this.isGtfsUnavailableForNearby = isGtfsUnavailableForNearby;
        this.isGtfsUnavailableForMapExplore = isGtfsUnavailableForMapExplore;
        this.isGtfsUnavailableForUpcomingTrips = isGtfsUnavailableForUpcomingTrips;
        this.freeTicketsStatus = freeTicketsStatus;
        this.shouldShowNearbyTabOnboarding = shouldShowNearbyTabOnboarding;
        this.shouldShowUnifiedWalletOnboarding = shouldShowUnifiedWalletOnboarding;
    }
}
