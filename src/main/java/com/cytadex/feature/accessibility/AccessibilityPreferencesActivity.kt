package com.cytadex.feature.accessibility

import android.os.Bundle
import androidx.activity.SystemBarStyle
import app.analytics.AnalyticsRecorderOwner
import app.analytics.flow.LifecycleAnalyticsFlow
import app.permissions.BackNavigationSpecs
import com.cytadex.core.analytics.extension.createActivityAnalyticsRecorder

/**
 * Hosts the accessibility preferences screen and records its analytics through an activity-scoped
 * recorder.
 */
class AccessibilityPreferencesActivity : Hilt_AccessibilityPreferencesActivity(), AnalyticsRecorderOwner {

    /**
     * Created with an empty configuration block, so no extra analytics setup is added.
     */
    override val analyticsRecorder: LifecycleAnalyticsFlow = createActivityAnalyticsRecorder { }
    override val statusBarStyle: SystemBarStyle = BackNavigationSpecs.exitSpec

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCytadexContent {
            AccessibilityPreferencesScreen()
        }
    }
}
