/*
 * Builds every ViewModel that the app's Hilt ViewModel component serves. The constructor creates
 * fourteen ViewModelFactory providers, each tied to this object and to a fixed index.
 * getHiltViewModelMap hands those providers to Hilt, keyed by each ViewModel's class name. When
 * Hilt asks for a ViewModel, the matching provider's get switches on its index, pulls repositories
 * from the shared AppComponentImpl and passes this object's SavedStateHandle to the ViewModels
 * that need one. The create methods at the end build use cases with new, and each ViewModel's get
 * calls them again, so no two ViewModels share a use case object.
 */
package com.cytadex.app;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import dagger.hilt.android.ViewModelLifecycle;

import com.google.common.collect.ImmutableMap;
import com.cytadex.domain.accessibility.AccessibilityPreferencesUseCase;
import com.cytadex.domain.arrivals.TripTimesProvider;
import com.cytadex.domain.gtfs.metro.MetroRevisionStreamUseCase;
import com.cytadex.domain.tripplan.TripPlanHistoryUseCase;
import com.cytadex.domain.tripplan.TripPlanPreferencesUseCase;
import com.cytadex.domain.tripplan.CollectTripPlanTimesUseCase;
import com.cytadex.feature.accessibility.AccessibilityPreferencesViewModel;
import com.cytadex.feature.environment.EnvironmentViewModel;
import com.cytadex.feature.settings.about.AboutAndContactViewModel;
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementViewModel;
import com.cytadex.feature.settings.language.ChangeMetroLanguageViewModel;
import com.cytadex.feature.settings.metro.MetroSelectionViewModel;
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressViewModel;
import com.cytadex.feature.ticketing.sms.SmsTicketsViewModel;
import com.cytadex.feature.tripplan.TripPlanViewModel;
import com.cytadex.feature.tripplan.history.HistoryTripPlanDependencies;
import com.cytadex.feature.tripplan.history.HistoryTripPlanViewModel;
import com.cytadex.feature.tripplan.history.collection.HistoryTripPlanCollectionViewModel;
import com.cytadex.feature.tripplan.itineraries.ItinerariesDependencies;
import com.cytadex.feature.tripplan.itineraries.ItinerariesViewModel;
import com.cytadex.feature.tripplan.model.CreateTripPlanDataInputFlow;
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesViewModel;
import com.cytadex.feature.tripplan.preferences.walking.TripPlanWalkingPreferencesViewModel;

import dagger.internal.LazyClassKeyMap;

import java.util.Map;

import javax.inject.Provider;
import kotlinx.coroutines.Dispatchers;
import dagger.internal.Preconditions;

/**
 * Holds one SavedStateHandle for its lifetime, so every ViewModel its factories create that takes
 * saved state receives that same handle.
 */
public final class AppViewModelFactories extends AbstractViewModelFactoryBase {
    /**
     * The source of all repository providers and of appScope and clientInfo; it is the same object
     * each factory holds, so owner.component and component are interchangeable in get.
     */
    public final AppComponentImpl component;
    /**
     * Passed only to cases 4, 7, 8, 9 and 12; the other ViewModels take no saved state.
     */
    public final SavedStateHandle storeOwner;
    /**
     * Each factory field is bound in the constructor to the index that get switches on, and its
     * type argument must match the class that index builds, because get casts to T unchecked.
     */
    public final ViewModelFactory<AboutAndContactViewModel> aboutAndContactFactory;
    public final ViewModelFactory<AccessibilityPreferencesViewModel> accessibilityPreferencesFactory;
    public final ViewModelFactory<AcknowledgementViewModel> acknowledgementFactory;
    public final ViewModelFactory<ChangeMetroLanguageViewModel> changeMetroLanguageFactory;
    public final ViewModelFactory<ChangeMetroProgressViewModel> metroProgressFactory;
    public final ViewModelFactory<EnvironmentViewModel> environmentFactory;
    public final ViewModelFactory<HistoryTripPlanCollectionViewModel> historyTripPlanCollectionFactory;
    public final ViewModelFactory<HistoryTripPlanViewModel> historyTripPlanFactory;
    public final ViewModelFactory<ItinerariesViewModel> itinerariesFactory;
    public final ViewModelFactory<MetroSelectionViewModel> metroSelectionFactory;
    public final ViewModelFactory<SmsTicketsViewModel> smsTicketsFactory;
    public final ViewModelFactory<TripPlanPreferencesViewModel> tripPlanPreferencesFactory;
    public final ViewModelFactory<TripPlanViewModel> tripPlanFactory;
    public final ViewModelFactory<TripPlanWalkingPreferencesViewModel> tripPlanWalkingPreferencesFactory;

    /**
     * A provider for one ViewModel type, chosen by index rather than by a separate class per type.
     * It keeps no instance, so each get call builds a new ViewModel with new use cases.
     */
    public static final class ViewModelFactory<T> implements Provider<T> {
        public final AppComponentImpl component;
        public final AppViewModelFactories owner;
        /**
         * Set once to a value from 0 to 13; any other value makes get throw AssertionError.
         */
        public final int index;

        public ViewModelFactory(AppComponentImpl component, AppViewModelFactories owner, int index) {
            this.component = component;
            this.owner = owner;
            this.index = index;
        }

        /**
         * A mismatch between a field's type argument and its index would not fail here but would
         * surface as a ClassCastException where the caller uses the result.
         */
        @Override // Provider
        public final T get() {
            AppViewModelFactories owner = this.owner;
            AppComponentImpl component = this.component;
            switch (this.index) {
                case 0:
                    // AppBuildInfoModule is called statically rather than through the component;
                    // case 10 does the same.
                    return (T) new AboutAndContactViewModel(component.newUserMetroIdStreamUseCase(), AppBuildInfoModule.provideAppBuildInfo(), component.getAcknowledgementsRepositoryProvider().get());
                case 1:
                    // Only the cases that pass Dispatchers.getDefault() check it first; cases 0, 2, 3, 4, 5, 8 and
                    // 10 don't use it.
                    Preconditions.checkNotNull(Dispatchers.getDefault());
                    // Takes the accessibility bridge and both accessibility repositories directly,
                    // where case 11 receives them wrapped in an AccessibilityPreferencesUseCase.
                    return (T) new AccessibilityPreferencesViewModel(Dispatchers.getDefault(), component.getAccessibilityConfigRepositoryProvider().get(), component.getAccessibilityPreferencesRepositoryProvider().get(), component.newUserMetroIdStreamUseCase(), component.getAccessibilityBridgeProvider().get());
                case 2:
                    return (T) new AcknowledgementViewModel(component.newUserMetroIdStreamUseCase(), component.getAcknowledgementsRepositoryProvider().get());
                case 3:
                    // createMetroRevisionStream builds a MetroRevisionStreamUseCase for this
                    // ViewModel alone; cases 11 and 13 each get their own.
                    return (T) new ChangeMetroLanguageViewModel(component.newUserMetroIdStreamUseCase(), owner.createMetroRevisionStream(), component.getGtfsSyncHelperProvider().get(), component.getMetroLanguageRepositoryProvider().get(), component.getGtfsUserPreferencesRepositoryProvider().get());
                case 4:
                    // Gets appScope from the component, as cases 10 and 12 also do, and storeOwner
                    // as its saved state.
                    return (T) new ChangeMetroProgressViewModel(component.appScope.get(), owner.storeOwner, component.getUserRepositoryProvider().get(), component.getMetroAreasRepositoryProvider().get(), component.getFavoriteLocationsRepositoryProvider().get());
                case 5:
                    return (T) new EnvironmentViewModel(component.getEnvironmentBackendProvider().get(), component.clientInfo.get(), component.getEnvironmentControllerProvider().get());
                case 6:
                    Preconditions.checkNotNull(Dispatchers.getDefault());
                    // Because owner.component is the same AppComponentImpl as component, the
                    // repository passed directly and the one wrapped in TripPlanHistoryUseCase
                    // come from the same provider.
                    return (T) new HistoryTripPlanCollectionViewModel(component.newUserMetroIdStreamUseCase(), component.getTripPlanHistoryRepositoryProvider().get(), new TripPlanHistoryUseCase(owner.component.getTripPlanHistoryRepositoryProvider().get()), Dispatchers.getDefault());
                case 7:
                    Preconditions.checkNotNull(Dispatchers.getDefault());
                    // createTripPlanModel, called inside the HistoryTripPlanDependencies bundle,
                    // itself calls createTripPlanSettingsUseCase and createMetroRevisionStream, so
                    // this single get builds a whole chain of new use cases. The GtfsSyncHelper
                    // provider is asked twice: once for the bundle and once for the last argument.
                    return (T) new HistoryTripPlanViewModel(owner.storeOwner, Dispatchers.getDefault(), component.getHttpClientFactoryProvider().get(), owner.createTripPlanUseCase(), new HistoryTripPlanDependencies(owner.component.newUserMetroIdStreamUseCase(), owner.createTripPlanModel(), owner.component.getFullHistoryTripPlansRepositoryProvider().get(), owner.component.getGtfsSyncHelperProvider().get(), owner.component.getTripPlanDelegateProvider().get()), component.getGtfsSyncHelperProvider().get());
                case 8:
                    // Same shape as case 7 but without a dispatcher, and with itinerary and
                    // real-time repositories in the bundle instead of history ones.
                    return (T) new ItinerariesViewModel(owner.storeOwner, component.getHttpClientFactoryProvider().get(), owner.createTripPlanUseCase(), new ItinerariesDependencies(owner.component.newUserMetroIdStreamUseCase(), owner.createTripPlanModel(), owner.component.getItineraryRepositoryProvider().get(), owner.component.getItineraryRealTimeRepositoryProvider().get(), owner.component.getTripPlanDelegateProvider().get()), component.getGtfsSyncHelperProvider().get());
                case 9:
                    Preconditions.checkNotNull(Dispatchers.getDefault());
                    return (T) new MetroSelectionViewModel(Dispatchers.getDefault(), owner.storeOwner, component.getUserRepositoryProvider().get(), component.getMetroAreasRepositoryProvider().get());
                case 10:
                    return (T) new SmsTicketsViewModel(component.appScope.get(), AppBuildInfoModule.provideAppBuildInfo(), component.getTripPlanSessionRepositoryProvider().get());
                case 11:
                    Preconditions.checkNotNull(Dispatchers.getDefault());
                    // Receives two separate AccessibilityPreferencesUseCase objects: one inside
                    // the result of createTripPlanSettingsUseCase and one passed directly.
                    return (T) new TripPlanPreferencesViewModel(Dispatchers.getDefault(), component.getHttpClientFactoryProvider().get(), component.getTripPlanPreferencesRepositoryProvider().get(), component.newUserMetroIdStreamUseCase(), owner.createMetroRevisionStream(), owner.createTripPlanSettingsUseCase(), owner.createAccessibilityUseCase());
                case 12:
                    Preconditions.checkNotNull(Dispatchers.getDefault());
                    // Worked example: tripPlanFactory was built with index 12, so its get lands
                    // here and passes sixteen arguments, drawn from storeOwner, the component's
                    // providers and three of the owner's create methods.
                    return (T) new TripPlanViewModel(owner.storeOwner, component.appScope.get(), Dispatchers.getDefault(), component.getHttpClientFactoryProvider().get(), component.getLocationRepositoryProvider().get(), component.getGeocodingRepositoryProvider().get(), component.getConfigurationDataSourceProvider().get(), component.getFullTripPlanRepositoryProvider().get(), component.getItineraryRealTimeRepositoryProvider().get(), component.getLatestTripPlanRepositoryProvider().get(), component.getFavoriteLocationsRepositoryProvider().get(), component.newUserMetroIdStreamUseCase(), owner.createTripPlanUseCase(), owner.createTripPlanModel(), component.getGtfsSyncHelperProvider().get(), component.getTripPlanDelegateProvider().get());
                case 13:
                    Preconditions.checkNotNull(Dispatchers.getDefault());
                    // Like case 11, but without the HTTP client factory and the direct
                    // accessibility use case.
                    return (T) new TripPlanWalkingPreferencesViewModel(Dispatchers.getDefault(), component.getTripPlanPreferencesRepositoryProvider().get(), component.newUserMetroIdStreamUseCase(), owner.createMetroRevisionStream(), owner.createTripPlanSettingsUseCase());
                default:
                    // Reached only when a factory holds an index outside 0 to 13.
                    throw new AssertionError(this.index);
            }
        }
    }

    /**
     * Assigns indexes 0 to 13 in the same order as the switch in ViewModelFactory.get and the
     * entries in getHiltViewModelMap. Adding a ViewModel needs a new field, index, case and map
     * entry kept in step.
     */
    public AppViewModelFactories(AppComponentImpl component, ViewModelLifecycle viewModelLifecycle, SavedStateHandle storeOwner) {
        this.component = component;
        this.storeOwner = storeOwner;
        this.aboutAndContactFactory = new ViewModelFactory<>(component, this, 0);
        this.accessibilityPreferencesFactory = new ViewModelFactory<>(component, this, 1);
        this.acknowledgementFactory = new ViewModelFactory<>(component, this, 2);
        this.changeMetroLanguageFactory = new ViewModelFactory<>(component, this, 3);
        this.metroProgressFactory = new ViewModelFactory<>(component, this, 4);
        this.environmentFactory = new ViewModelFactory<>(component, this, 5);
        this.historyTripPlanCollectionFactory = new ViewModelFactory<>(component, this, 6);
        this.historyTripPlanFactory = new ViewModelFactory<>(component, this, 7);
        this.itinerariesFactory = new ViewModelFactory<>(component, this, 8);
        this.metroSelectionFactory = new ViewModelFactory<>(component, this, 9);
        this.smsTicketsFactory = new ViewModelFactory<>(component, this, 10);
        this.tripPlanPreferencesFactory = new ViewModelFactory<>(component, this, 11);
        this.tripPlanFactory = new ViewModelFactory<>(component, this, 12);
        this.tripPlanWalkingPreferencesFactory = new ViewModelFactory<>(component, this, 13);
    }

    /**
     * Keys are fully qualified class names, not Class objects, and LazyClassKeyMap matches a
     * looked-up Class by its name. buildOrThrow throws IllegalArgumentException on a duplicate
     * name, and the expected size of 14 equals the number of entries.
     */
    @Override
    public final Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(14);
        builder.put("com.cytadex.feature.settings.about.AboutAndContactViewModel", this.aboutAndContactFactory);
        builder.put("com.cytadex.feature.accessibility.AccessibilityPreferencesViewModel", this.accessibilityPreferencesFactory);
        builder.put("com.cytadex.feature.settings.about.acknowledgement.AcknowledgementViewModel", this.acknowledgementFactory);
        builder.put("com.cytadex.feature.settings.language.ChangeMetroLanguageViewModel", this.changeMetroLanguageFactory);
        builder.put("com.cytadex.feature.settings.metro.progress.ChangeMetroProgressViewModel", this.metroProgressFactory);
        builder.put("com.cytadex.feature.environment.EnvironmentViewModel", this.environmentFactory);
        builder.put("com.cytadex.feature.tripplan.history.collection.HistoryTripPlanCollectionViewModel", this.historyTripPlanCollectionFactory);
        builder.put("com.cytadex.feature.tripplan.history.HistoryTripPlanViewModel", this.historyTripPlanFactory);
        builder.put("com.cytadex.feature.tripplan.itineraries.ItinerariesViewModel", this.itinerariesFactory);
        builder.put("com.cytadex.feature.settings.metro.MetroSelectionViewModel", this.metroSelectionFactory);
        builder.put("com.cytadex.feature.ticketing.sms.SmsTicketsViewModel", this.smsTicketsFactory);
        builder.put("com.cytadex.feature.tripplan.preferences.TripPlanPreferencesViewModel", this.tripPlanPreferencesFactory);
        builder.put("com.cytadex.feature.tripplan.TripPlanViewModel", this.tripPlanFactory);
        builder.put("com.cytadex.feature.tripplan.preferences.walking.TripPlanWalkingPreferencesViewModel", this.tripPlanWalkingPreferencesFactory);
        return LazyClassKeyMap.of(builder.buildOrThrow());
    }

    /**
     * Empty, because every ViewModel here is served through the plain map above.
     */
    @Override
    public final Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return ImmutableMap.of();
    }

    /**
     * Returns a new use case on each call; createTripPlanSettingsUseCase calls it too, so every
     * settings use case owns its own accessibility use case.
     */
    public final AccessibilityPreferencesUseCase createAccessibilityUseCase() {
        return new AccessibilityPreferencesUseCase(this.component.getAccessibilityBridgeProvider().get(), this.component.getAccessibilityConfigRepositoryProvider().get(), this.component.getAccessibilityPreferencesRepositoryProvider().get());
    }

    /**
     * Wraps a new TripTimesProvider around the component's HTTP client factory; cases 7, 8 and 12
     * each get their own.
     */
    public final CollectTripPlanTimesUseCase createTripPlanUseCase() {
        return new CollectTripPlanTimesUseCase(new TripTimesProvider(this.component.getHttpClientFactoryProvider().get()));
    }

    /**
     * Builds its settings and metro-revision use cases itself, so the caller supplies nothing and
     * each result has its own copies.
     */
    public final CreateTripPlanDataInputFlow createTripPlanModel() {
        return new CreateTripPlanDataInputFlow(this.component.getTripPlanDelegateProvider().get(), this.component.getConfigurationDataSourceProvider().get(), this.component.getTaxiConfigRepositoryProvider().get(), this.component.getFavoriteRoutesRepositoryProvider().get(), createTripPlanSettingsUseCase(), createMetroRevisionStream(), this.component.getMeasureSystemRepositoryProvider().get());
    }

    public final MetroRevisionStreamUseCase createMetroRevisionStream() {
        return new MetroRevisionStreamUseCase(this.component.getMetroRevisionRepositoryProvider().get());
    }

    public final TripPlanPreferencesUseCase createTripPlanSettingsUseCase() {
        return new TripPlanPreferencesUseCase(createAccessibilityUseCase(), this.component.getTripPlanConfigRepositoryProvider().get(), this.component.getTripPlanPreferencesRepositoryProvider().get());
    }
}
