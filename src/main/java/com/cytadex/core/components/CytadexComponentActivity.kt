package com.cytadex.core.components

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import analytics.marketing.AnalyticsListener
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import app.permissions.setActivityContent
import app.permissions.AppPermissionTracker
import app.permissions.BackNavigationSpecs
import app.theme.CytadexThemeSpec
import app.theme.ThemeFactory

/** Base activity that applies edge-to-edge system bar styles and hosts Cytadex themed Compose content. */
abstract class CytadexComponentActivity : Hilt_CytadexComponentActivity() {
    @Inject
    lateinit var cytadexThemeSpec: CytadexThemeSpec

    @Inject
    lateinit var analyticsMarketingManager: AnalyticsListener

    @Inject
    lateinit var appPermissionTracker: AppPermissionTracker

    @Inject
    lateinit var isPremium: StateFlow<Boolean>

    private var lastStatusBarStyle: SystemBarStyle? = null
    private var lastNavigationBarStyle: SystemBarStyle? = null

    /** Override for custom status bar style. */
    open val statusBarStyle: SystemBarStyle = BackNavigationSpecs.enterSpec

    /** Override for custom navigation bar style. */
    open val navigationBarStyle: SystemBarStyle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the @Inject fields are not yet set. The styles used here
        // must not depend on them.
        setEdgeToEdge(statusBarStyle, navigationBarStyle)
        super.onCreate(savedInstanceState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The tracker is told about every permission result this activity receives, after the
        // normal dispatch.
        appPermissionTracker.onPermissionResult(permissions, grantResults)
    }

    /** Sets a composable function as the root Cytadex theme content for the activity. */
    fun setCytadexContent(content: @Composable () -> Unit) = setContent {
        // Collection pauses while the lifecycle is below STARTED, and a change recomposes the
        // theme.
        val premium by isPremium.collectAsStateWithLifecycle()
        ThemeFactory(
            cytadexThemeSpec = cytadexThemeSpec,
            isPremium = premium,
        ) {
            setActivityContent(
                activity = this@CytadexComponentActivity,
                content = content,
            )
        }
    }

    /**
     * Enables edge-to-edge with the given status bar and navigation bar styles.
     *
     * Called from onCreate; nothing is applied when both styles are the same as in the last call.
     */
    @JvmOverloads
    fun setEdgeToEdge(
        statusBarStyle: SystemBarStyle = BackNavigationSpecs.enterSpec,
        navigationBarStyle: SystemBarStyle? = null,
    ) {
        // The first call always applies, because statusBarStyle is non-null and the last style
        // starts as null.
        if (lastStatusBarStyle == statusBarStyle && lastNavigationBarStyle == navigationBarStyle) {
            return
        }

        // The pair is recorded before applying, so a repeat call with the same styles returns
        // early.
        lastStatusBarStyle = statusBarStyle
        lastNavigationBarStyle = navigationBarStyle

        navigationBarStyle?.also {
            enableEdgeToEdge(
                statusBarStyle = statusBarStyle,
                navigationBarStyle = it,
            )
        } ?: run {
            // With no navigation style given, enableEdgeToEdge uses its own default for the
            // navigation bar.
            enableEdgeToEdge(
                statusBarStyle = statusBarStyle
            )
        }
    }
}
