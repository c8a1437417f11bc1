package app.permissions

import analytics.marketing.AnalyticsListener
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.theme.ThemeFactory
import app.theme.CytadexThemeSpec
import app.base.CytadexFragment
import kotlinx.coroutines.flow.StateFlow

abstract class BaseComposeFragment : CytadexFragment() {

    var permissionState: StateFlow<Boolean>? = null

    var featureConfig: CytadexThemeSpec? = null

    lateinit var analyticsMarketingManager: AnalyticsListener

    /**
     * Final so subclasses cannot skip updating the tracker. appPermissionTracker must be assigned
     * before any result arrives, or the lateinit access throws.
     */
    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
        ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        appPermissionTracker.onPermissionResult(permissions, grantResults)
    }

    /**
     * Creates a [ComposeView] whose content is wrapped with the theme and the analytics composition locals of this fragment.
     *
     * @param cytadexContent Composable lambda object that contains code to be displayed within this [ComposeView].
     */
    fun createComposeView(cytadexContent: @Composable () -> Unit): ComposeView {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, not when
            // the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                // In the injected theme, as an activity's content; the premium flag is collected
                // with the lifecycle.
                val premium by permissionState!!.collectAsStateWithLifecycle()
                ThemeFactory(featureConfig!!, premium) {
                    // Reads analyticsMarketingManager, so it must be assigned before this content is
                    // composed.
                    setFragmentContent(this@BaseComposeFragment, cytadexContent)
                }
            }
        }
    }
}
