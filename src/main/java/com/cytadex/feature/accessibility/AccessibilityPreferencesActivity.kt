/*
 * Hosts the accessibility preferences screen. `onCreate` runs the superclass setup, then sets
 * `AccessibilityPreferencesScreen` as the content through `setCytadexContent`. The activity also
 * supplies an analytics recorder and a status bar style to its base types.
 */
package com.cytadex.feature.accessibility

import android.os.Bundle
import androidx.activity.SystemBarStyle
import analytics.AnalyticsRecorderOwner
import app.analytics.flow.LifecycleAnalyticsFlow
import app.permissions.BackNavigationSpecs
import com.cytadex.core.analytics.extension.createAnalyticsFlow

class AccessibilityPreferencesActivity : Hilt_AccessibilityPreferencesActivity(), AnalyticsRecorderOwner {

    /**
     * Recorded under the accessibility preferences flow key.
     */
    override val analyticsRecorder: LifecycleAnalyticsFlow = createAnalyticsFlow(SwitchingSupplier(0))
    /**
     * The status bar style is taken from `BackNavigationSpecs.exitSpec` and is not built per
     * instance.
     */
    override val statusBarStyle: SystemBarStyle = BackNavigationSpecs.exitSpec

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCytadexContent {
            AccessibilityPreferencesScreen()
        }
    }
}
