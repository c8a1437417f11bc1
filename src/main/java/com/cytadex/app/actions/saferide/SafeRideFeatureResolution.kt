package com.cytadex.app.actions.saferide

import app.subscription.FreemiumPackageHandler
import app.subscription.PlusPackagePopupLauncher
import com.cytadex.CytadexBaseComponentActivity
import com.cytadex.app.feature.FeatureEvaluator
import com.cytadex.app.feature.FeatureResult

/**
 * The safe ride button's click, as `ClickHandler` kind 0 and `androidx.room.x_2` kind 3 have it: [onEnabled] runs at
 * once when the feature is enabled; an offered package shows its purchase popup, or asks for a free try
 * ([FreemiumShareCallback]) before the share; a disabled feature does nothing.
 */
internal fun FeatureEvaluator.resolve(fragment: SafeRideButtonFragment, onEnabled: () -> Unit) {
    when (val result = evaluate()) {
        is FeatureResult.Enabled -> onEnabled()
        is FeatureResult.Resolved -> {
            val activity = fragment.activity as? CytadexBaseComponentActivity ?: return
            when (val resolution = result.resolution) {
                is PlusPackagePopupLauncher -> resolution.showDialog(activity)
                is FreemiumPackageHandler -> FreemiumShareCallback(activity, fragment).invoke(resolution)
            }
        }
        is FeatureResult.Disabled -> Unit
    }
}
