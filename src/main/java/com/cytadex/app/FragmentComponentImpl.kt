package com.cytadex.app

import androidx.fragment.app.Fragment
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
    @JvmField val fragment: Fragment,
) : FragmentComponent, FragmentInjector, HistoryTripPlanCollectionInjector,
    DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {

    override fun inject(fragment: CytadexFragment) {
        fragment.appPermissionTracker = appComponent.appPermissionTrackerProvider.get()
    }

    override fun inject(historyTripPlanCollectionFragment: HistoryTripPlanCollectionFragment) {}

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        ActivityComponentImpl.viewModelFactories(appComponent)
}
