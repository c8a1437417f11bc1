/*
 * Wires one activity into the dependency graph. Each inject method first fills the fields that
 * every CytadexComponentActivity shares from the application component's providers, then sets that
 * screen's own fields. The class also gives Hilt two things: a view-model factory whose known
 * class names come from VIEW_MODEL_KEYS, each built through a ViewModelBuilder, and a builder for
 * fragment components. Every provider's get runs at injection time, so each activity receives
 * whatever that provider yields at that moment.
 */
package com.cytadex.app

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import com.cytadex.core.components.CytadexComponentActivity
import com.cytadex.feature.accessibility.AccessibilityPreferencesActivity
import com.cytadex.feature.environment.EnvironmentActivity
import com.cytadex.feature.settings.about.AboutAndContactActivity
import com.cytadex.feature.settings.about.acknowledgement.AcknowledgementActivity
import com.cytadex.feature.settings.language.ChangeMetroLanguageActivity
import com.cytadex.feature.settings.metro.change.ChangeMetroActivity
import com.cytadex.feature.settings.metro.select.SelectMetroActivity
import com.cytadex.feature.tripplan.TripPlanActivity
import com.cytadex.feature.tripplan.history.HistoryTripPlanActivity
import com.cytadex.feature.tripplan.itineraries.ItinerariesActivity
import com.cytadex.feature.tripplan.preferences.TripPlanPreferencesActivity
import androidx.fragment.app.Fragment
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.internal.LazyClassKeyMap
import dagger.internal.Preconditions

/**
 * The component of one activity: injects each activity's fields from the application's component
 * and hands Hilt the view-model factories.
 */
class ActivityComponentImpl(
    @JvmField val appComponent: AppComponentImpl,
    @JvmField val activity: Activity,
) : AbstractAppCallbacks(), dagger.hilt.android.components.ActivityComponent {

    /** The fields every activity of the app takes from its base. */
    private fun injectBase(activity: CytadexComponentActivity) {
        // Every inject method below calls this first, so the base fields are set before any
        // screen-specific field, and a field that all screens share is added only here.
        activity.cytadexThemeSpec = appComponent.cytadexThemeSpecProvider.get()
        activity.analyticsMarketingManager = appComponent.marketingAnalyticsManagerProvider.get()
        activity.appPermissionTracker = appComponent.appPermissionTrackerProvider.get()
        activity.isPremium = appComponent.loggedInStateProvider.get()
    }

    /**
     * Screens with no fields beyond the base ones delegate straight to injectBase.
     */
    override fun injectCytadexComponentActivity(activity: CytadexComponentActivity) = injectBase(activity)

    override fun injectActivity(accessibilityPreferencesActivity: AccessibilityPreferencesActivity) =
        injectBase(accessibilityPreferencesActivity)

    /**
     * The environment screen also takes the environment configurator, set after the base fields.
     */
    override fun injectActivity(activity: EnvironmentActivity) {
        injectBase(activity)
        activity.environmentConfigurator = appComponent.environmentControllerProvider.get()
    }

    override fun injectAboutAndContactActivity(activity: AboutAndContactActivity) = injectBase(activity)

    override fun injectAcknowledgementActivity(activity: AcknowledgementActivity) = injectBase(activity)

    override fun inject(activity: ChangeMetroLanguageActivity) = injectBase(activity)

    override fun injectActivity(activity: ChangeMetroActivity) = injectBase(activity)

    override fun injectSelectMetroActivity(activity: SelectMetroActivity) = injectBase(activity)

    /**
     * The plan, history and itineraries screens each take the trip plan bridge from the same
     * provider, after the base fields.
     */
    override fun injectActivity(activity: TripPlanActivity) {
        injectBase(activity)
        activity.tripPlanBridge = appComponent.tripPlanDelegateProvider.get()
    }

    override fun injectActivity(activity: HistoryTripPlanActivity) {
        injectBase(activity)
        activity.tripPlanBridge = appComponent.tripPlanDelegateProvider.get()
    }

    override fun injectActivity(activity: ItinerariesActivity) {
        injectBase(activity)
        activity.tripPlanBridge = appComponent.tripPlanDelegateProvider.get()
    }

    override fun injectActivity(tripPlanPreferencesActivity: TripPlanPreferencesActivity) {
        injectBase(tripPlanPreferencesActivity)
        tripPlanPreferencesActivity.appConfiguration = appComponent.httpClientFactoryProvider.get()
    }

    /** Hilt's view-model factory: the view models AppViewModelFactories builds, by class name. */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        viewModelFactories(appComponent)

    /**
     * Fragment components are built over this activity component and the app component. The
     * fragment setter rejects null through Preconditions.checkNotNull, and build refuses to run
     * until that setter has been called.
     */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        private var fragment: Fragment? = null

        override fun fragment(fragment: Fragment): FragmentComponentBuilder {
            this.fragment = Preconditions.checkNotNull(fragment)
            return this
        }

        override fun build(): FragmentComponent {
            // Kotlin's checkNotNull throws IllegalStateException with this message when fragment
            // was never called.
            checkNotNull(fragment) { "Fragment must be set" }
            return FragmentComponentImpl(appComponent, this@ActivityComponentImpl)
        }
    }

    /** Builds the view-model component over one SavedStateHandle. */
    class ViewModelBuilder(private val appComponent: AppComponentImpl) : ViewModelComponentBuilder {
        /**
         * Both values start null and must be set through the two setters before build. build
         * checks the lifecycle first, then the handle, and throws IllegalStateException naming the
         * one that is missing.
         */
        private var savedStateHandle: SavedStateHandle? = null
        private var viewModelLifecycle: ViewModelLifecycle? = null

        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
            savedStateHandle = Preconditions.checkNotNull(handle)
            return this
        }

        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle)
            return this
        }

        /**
         * Each build returns a new AppViewModelFactories over the app component and the handle and
         * lifecycle given to this builder.
         */
        override fun build(): ViewModelComponent {
            return AppViewModelFactories(
                appComponent,
                checkNotNull(viewModelLifecycle) { "ViewModelLifecycle must be set" },
                checkNotNull(savedStateHandle) { "SavedStateHandle must be set" },
            )
        }
    }

    /**
     * viewModelFactories maps each name in VIEW_MODEL_KEYS to true and wraps the map with
     * LazyClassKeyMap.of, which gives Hilt the class names it may build through a fresh
     * ViewModelBuilder. A new map and builder are made on every call, including each call to
     * getHiltInternalFactoryFactory.
     */
    companion object {
        /** Hilt's view-model factory of an activity or fragment over the app component. */
        fun viewModelFactories(appComponent: AppComponentImpl): DefaultViewModelFactories.InternalFactoryFactory =
            DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                LazyClassKeyMap.of(VIEW_MODEL_KEYS.associateWith { true }), ViewModelBuilder(appComponent)
            )

        /** The view models that AppViewModelFactories.getHiltViewModelMap() serves. */
        val VIEW_MODEL_KEYS = listOf(
            "com.cytadex.feature.settings.about.AboutAndContactViewModel",
            "com.cytadex.feature.accessibility.AccessibilityPreferencesViewModel",
            "com.cytadex.feature.settings.about.acknowledgement.AcknowledgementViewModel",
            "com.cytadex.feature.settings.language.ChangeMetroLanguageViewModel",
            "com.cytadex.feature.settings.metro.progress.ChangeMetroProgressViewModel",
            "com.cytadex.feature.environment.EnvironmentViewModel",
            "com.cytadex.feature.tripplan.history.collection.HistoryTripPlanCollectionViewModel",
            "com.cytadex.feature.tripplan.history.HistoryTripPlanViewModel",
            "com.cytadex.feature.tripplan.itineraries.ItinerariesViewModel",
            "com.cytadex.feature.settings.metro.MetroSelectionViewModel",
            "com.cytadex.feature.ticketing.sms.SmsTicketsViewModel",
            "com.cytadex.feature.tripplan.preferences.TripPlanPreferencesViewModel",
            "com.cytadex.feature.tripplan.TripPlanViewModel",
            "com.cytadex.feature.tripplan.preferences.walking.TripPlanWalkingPreferencesViewModel",
        )
    }
}
