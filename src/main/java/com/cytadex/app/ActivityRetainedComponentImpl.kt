/*
 * Backs the component that outlives an activity's configuration changes. It holds one retained
 * lifecycle for its whole life, and its activityComponentBuilder yields a new
 * ActivityComponentImpl over the same app component for whichever activity instance it is given.
 */
package com.cytadex.app

import android.app.Activity
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
import dagger.internal.Preconditions

/**
 * The component an activity keeps across configuration changes: it holds the retained lifecycle
 * and builds the activity component for each new activity instance.
 */
class ActivityRetainedComponentImpl(@JvmField val appComponent: AppComponentImpl) : AbstractAppModuleHost() {
    /**
     * Created once per retained component, so every activity component built from it shares this
     * lifecycle.
     */
    private val lifecycle: ActivityRetainedLifecycle =
        ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle()

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

    override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
        private var activity: Activity? = null

        override fun activity(activity: Activity): ActivityComponentBuilder {
            this.activity = Preconditions.checkNotNull(activity)
            return this
        }

        override fun build(): ActivityComponent {
            // build throws IllegalStateException when activity was never called, and the activity
            // setter rejects null.
            return ActivityComponentImpl(appComponent, checkNotNull(activity) { "Activity must be set" })
        }
    }
}
