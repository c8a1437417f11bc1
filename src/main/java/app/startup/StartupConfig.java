/*
 * Holds a startup configuration and a lazily created process-wide default. The constructor takes
 * the server id, onboarding type, launch mode and trip planner algorithm and fixes every other
 * field. Skipping and auto start are allowed, PaymentAccountActivity is the activity class, a new
 * EditFavoriteRouteDialog is the settings, pages and package types are empty, and filters is null.
 * getDefault builds the shared default on first use.
 */
package app.startup;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.cytadex.app.home.dashboard.EditFavoriteRouteDialog;
import com.cytadex.app.intro.onboarding.OnboardingLaunchMode;
import com.cytadex.app.intro.onboarding.OnboardingPage;
import com.cytadex.app.intro.onboarding.OnboardingType;
import com.cytadex.app.subscription.premium.packages.SubscriptionPackageType;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.account.PaymentAccountActivity;
import com.cytadex.tripplanner.TripPlannerAlgorithmType;

import java.util.Collections;
import java.util.List;

import collections.Filter;

public final class StartupConfig {

    /**
     * volatile ensures that a thread reading a non-null INSTANCE outside the lock sees a fully
     * constructed config.
     */
    public static volatile StartupConfig INSTANCE;

    public final ServerId serverId;
    public final List<Filter> filters;
    public final boolean allowSkip;
    public final boolean autoStart;
    @NonNull
    public final Class<? extends Activity> activityClass;
    @NonNull
    public final EditFavoriteRouteDialog settings;
    @NonNull
    public final OnboardingType onboardingType;
    @NonNull
    public final OnboardingLaunchMode launchMode;
    @NonNull
    public final List<OnboardingPage> pages;
    @NonNull
    public final TripPlannerAlgorithmType algorithmType;
    @NonNull
    public final List<SubscriptionPackageType> packageTypes;

    public StartupConfig(ServerId serverId, @NonNull OnboardingType onboardingType, @NonNull OnboardingLaunchMode launchMode, @NonNull TripPlannerAlgorithmType algorithmType) {
        this.serverId = serverId;
        filters = null;
        allowSkip = true;
        autoStart = true;
        activityClass = PaymentAccountActivity.class;
        settings = new EditFavoriteRouteDialog();
        this.onboardingType = onboardingType;
        this.launchMode = launchMode;
        this.pages = Collections.emptyList();
        this.algorithmType = algorithmType;
        // Both lists are empty and cannot be modified, so any attempt to add an entry throws
        // UnsupportedOperationException.
        packageTypes = Collections.unmodifiableList(Collections.emptyList());
    }

    @NonNull
    public static StartupConfig getDefault() {
        if (INSTANCE == null) {
            // The second null test inside the lock stops two threads that both saw null from each
            // building a config.
            synchronized (StartupConfig.class) {
                if (INSTANCE == null) {
                    final StartupConfig config = new StartupConfig(
                            /* serverId            */ new ServerId(6137),
                            /* onboardingType      */ OnboardingType.NONE,
                            /* onboardingLaunch    */ OnboardingLaunchMode.IMMEDIATE,
                            /* tripPlannerAlgorith */ TripPlannerAlgorithmType.FILTER
                    );
                    // The config is fully built in a local variable before it is published, so
                    // INSTANCE never refers to a partly set object.
                    INSTANCE = config;
                }
            }
        }
        return INSTANCE;
    }

}
