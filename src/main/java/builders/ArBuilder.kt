/*
 * Builds an activity-retained component for Hilt in two calls: savedStateHandleHolder first, then
 * build, which fails with IllegalStateException if the holder was never set and otherwise makes a
 * component over the app component alone.
 */
package builders

import com.cytadex.app.ActivityRetainedComponentImpl
import com.cytadex.app.AppComponentImpl
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.internal.Preconditions

/**
 * Builds the retained component of one activity over the application's component. Hilt's
 * ActivityRetainedComponentManager asks the app component for it through retainedComponentBuilder().
 */
class ArBuilder(private val appComponent: AppComponentImpl) : ActivityRetainedComponentBuilder {
    /**
     * Null until the setter runs; build reads it only to enforce that order.
     */
    private var savedStateHandleHolder: SavedStateHandleHolder? = null

    override fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder): ActivityRetainedComponentBuilder {
        // Returning this lets the setter chain straight into build().
        this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder)
        return this
    }

    override fun build(): ActivityRetainedComponent {
        checkNotNull(savedStateHandleHolder) { "SavedStateHandleHolder must be set" }
        return ActivityRetainedComponentImpl(appComponent)
    }
}
