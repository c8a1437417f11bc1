package com.cytadex.app

import app.base.CytadexFragment
import app.base.FragmentInjector
import com.cytadex.feature.tripplan.history.collection.HistoryTripPlanCollectionFragment
import com.cytadex.feature.tripplan.history.collection.HistoryTripPlanCollectionInjector
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponent

/**
 * The component of one fragment, built by its activity's component: injects the fragment's fields
 * and hands Hilt the view-model factories.
 */
class FragmentComponentImpl(
    @JvmField val appComponent: AppComponentImpl,
    @JvmField val activityComponent: ActivityComponentImpl,
) : FragmentComponent, FragmentInjector, HistoryTripPlanCollectionInjector,
    DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {

    override fun inject(fragment: CytadexFragment) {
        fragment.appPermissionTracker = appComponent.appPermissionTrackerProvider.get()
    }

    /** Sets the fields of the compose fragments' base, as the activity component does for activities. */
    override fun inject(historyTripPlanCollectionFragment: HistoryTripPlanCollectionFragment) {
        inject(historyTripPlanCollectionFragment as CytadexFragment)
        historyTripPlanCollectionFragment.featureConfig = appComponent.cytadexThemeSpecProvider.get()
        historyTripPlanCollectionFragment.analyticsMarketingManager = appComponent.marketingAnalyticsManagerProvider.get()
        historyTripPlanCollectionFragment.permissionState = appComponent.loggedInStateProvider.get()
    }

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        ActivityComponentImpl.viewModelFactories(appComponent)
}
