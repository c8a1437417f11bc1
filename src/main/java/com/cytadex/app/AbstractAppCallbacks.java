/*
 * Gathers into one abstract type every activity-level injector and entry point the app uses, from
 * base activity, permission and screen injection through the trip-plan screens, together with
 * Hilt's ViewModel-factory and fragment-builder hooks.
 */
package com.cytadex.app;

import com.cytadex.feature.accessibility.AccessibilityPreferencesActivityComponent;
import com.cytadex.feature.environment.EnvironmentComponent;
import com.cytadex.feature.settings.about.AboutAndContactComponent;
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementComponent;
import com.cytadex.feature.settings.language.ChangeMetroLanguageComponent;
import com.cytadex.feature.tripplan.TripPlanActivityInjector;
import com.cytadex.feature.tripplan.history.HistoryTripPlanActivityInjector;
import com.cytadex.feature.tripplan.itineraries.ItinerariesInjector;
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesInjector;

import permissions.ActivityComponent;
import base.BaseActivityInjector;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import permissions.PermissionsInjector;
import screens.ScreenInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Declares no members of its own, so a concrete subclass must implement every method of the
 * thirteen app interfaces and the three Hilt ones listed here.
 */
public abstract class AbstractAppCallbacks implements BaseActivityInjector, PermissionsInjector, AccessibilityPreferencesActivityComponent, EnvironmentComponent, AboutAndContactComponent, AcknowledgementComponent, ChangeMetroLanguageComponent, ScreenInjector, ActivityComponent, TripPlanActivityInjector, HistoryTripPlanActivityInjector, ItinerariesInjector, TripPlanPreferencesInjector, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
