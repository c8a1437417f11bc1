/*
 * Builds the home screen UiConfiguration from the CONFIGURATION and GTFS_CONFIGURATION parts.
 * getRequiredParts declares both parts so the loader can make them available before loadPart reads
 * them. loadPart converts the server's tab list using HomeTabFilter and MultiTaskCallback, and
 * passes the tab order through. It then derives the GTFS availability flags, a free tickets status
 * and the onboarding flags from the same two parts.
 */
package app.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.app.UiConfiguration;
import com.cytadex.app.home.tab.HomeTab;
import com.cytadex.app.home.tab.HomeTabSpec;
import com.cytadex.commons.appdata.AppDataManager;
import com.cytadex.commons.appdata.AppDataPartLoadFailedException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.commons.utils.DataUnit;
import com.cytadex.offline.GtfsConfiguration;

import config.AppConfiguration;
import config.CommonConfigKeys;
import config.ConfigKeys;
import app.callbacks2.MultiTaskCallback;
import collections.Filter;
import collections.ListUtils;
import com.cytadex.commons.appdata.AppDataPart;
import app.startup.StartupConfig;
import wallet.WalletConfigKeys;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

public final class HomeDataPart extends AppDataPart {

    /**
     * Accepts every tab except UNIFIED_WALLET. That tab is accepted only while
     * UNIFIED_WALLET_ENABLED is true, so with the flag off a list [NEARBY, UNIFIED_WALLET] yields
     * only NEARBY.
     */
    public static final class HomeTabFilter implements Filter {
        public final AppConfiguration configuration;

        public HomeTabFilter(@NonNull AppConfiguration configuration) {
            this.configuration = configuration;
        }

        @Override
        public final boolean test(Object tab) {
            boolean accepted;
            // Because of short-circuit evaluation, the wallet flag is read only for the wallet
            // tab.
            if ((HomeTab) tab != HomeTab.UNIFIED_WALLET || ((Boolean) this.configuration.get(WalletConfigKeys.UNIFIED_WALLET_ENABLED)).booleanValue()) {
                accepted = true;
            } else {
                accepted = false;
            }
            return accepted;
        }
    }

    static {
        DataUnit dataUnit = DataUnit.GiB;
        Math.round(dataUnit.toBytes(1.5d));
        Math.round(dataUnit.toBytes(2.0d));
    }

    @Override
    @NonNull
    public final HashSet<String> getRequiredParts(@NonNull Context context) {
        // Adds the two parts read through appDataManager.getPart in loadPart.
        HashSet<String> partNames = super.getRequiredParts(context);
        partNames.add("CONFIGURATION");
        partNames.add("GTFS_CONFIGURATION");
        return partNames;
    }

    @Override
    public final Object loadPart(@NonNull Context context, @NonNull AppDataManager appDataManager, @NonNull String partName) throws IOException, AppDataPartLoadFailedException, ServerException {
        AppConfiguration configuration = (AppConfiguration) appDataManager.getPart("CONFIGURATION");
        GtfsConfiguration gtfsConfiguration = (GtfsConfiguration) appDataManager.getPart("GTFS_CONFIGURATION");
        List<HomeTab> tabForServer = configuration.get(ConfigKeys.HOME_TABS);
        // The filter and the converter both receive the same configuration object as the reads
        // below, so every value here comes from one configuration.
        List<HomeTabSpec> parsedTabs = ListUtils.convert(tabForServer, new HomeTabFilter(configuration), new MultiTaskCallback(configuration, gtfsConfiguration));
        List<HomeTab> tabsOrderForServer = configuration.get(ConfigKeys.HOME_TABS_ORDER);
        // All three flags are the negation of the same isAvailable call and are always equal. They
        // stay separate because UiConfiguration takes them as distinct arguments.
        boolean isGtfsUnavailableForNearby = !gtfsConfiguration.isAvailable();
        boolean isGtfsUnavailableForMapExplore = !gtfsConfiguration.isAvailable();
        boolean isGtfsUnavailableForUpcomingTrips = !gtfsConfiguration.isAvailable();
        // The result is 0 when free tickets are disabled, 3 when they are enabled and GTFS is
        // available, and 1 when they are enabled without GTFS.
        int freeTicketsStatus = 0;
        if (((Boolean) configuration.get(CommonConfigKeys.FREE_TICKETS_ENABLED)).booleanValue()) {
            if (gtfsConfiguration.isAvailable()) {
                freeTicketsStatus = 3;
            } else {
                freeTicketsStatus = 1;
            }
        }
        boolean shouldShowNearbyTabOnboarding;
        // Nearby onboarding is considered only when the default startup config allows skipping.
        // Otherwise it is false.
        if (StartupConfig.getDefault().allowSkip) {
            boolean z;
            // This checks the unfiltered HOME_TABS list, not parsedTabs, so the onboarding
            // decision ignores HomeTabFilter.
            List<HomeTab> allTabs = configuration.get(ConfigKeys.HOME_TABS);
            // Any nonzero NEARBY_POI_GROUPS value counts as enabled.
            boolean isNearbyUsingPoiGroupsEnabled = ((Integer) configuration.get(ConfigKeys.NEARBY_POI_GROUPS)).intValue() != 0;
            if (allTabs.contains(HomeTab.NEARBY)) {
                z = true;
            } else if (allTabs.contains(HomeTab.EXPLORE)) {
                z = true;
            } else {
                z = false;
            }
            boolean showNearbyInFreeTickets = ((Boolean) configuration.get(CommonConfigKeys.SHOW_NEARBY_IN_FREE_TICKETS)).booleanValue();
            // Onboarding needs a NEARBY or EXPLORE tab plus either POI groups or nearby in free
            // tickets. For example, tabs [EXPLORE] with POI groups 0 and
            // SHOW_NEARBY_IN_FREE_TICKETS true give true.
            if (z && (isNearbyUsingPoiGroupsEnabled || showNearbyInFreeTickets)) {
                shouldShowNearbyTabOnboarding = true;
            } else {
                shouldShowNearbyTabOnboarding = false;
            }
        } else {
            shouldShowNearbyTabOnboarding = false;
        }
        // This is read straight from configuration, whether or not the wallet tab passed
        // HomeTabFilter.
        boolean shouldShowUnifiedWalletOnboarding = ((Boolean) configuration.get(ConfigKeys.UNIFIED_WALLET_ONBOARDING)).booleanValue();
        // The argument order must match the UiConfiguration constructor, since several of these
        // are booleans of the same type.
        return new UiConfiguration(parsedTabs, tabsOrderForServer, isGtfsUnavailableForNearby, isGtfsUnavailableForMapExplore, isGtfsUnavailableForUpcomingTrips, freeTicketsStatus, shouldShowNearbyTabOnboarding, shouldShowUnifiedWalletOnboarding);
    }
}
