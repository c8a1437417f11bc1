/*
 * Models the three outcomes of a feature check: enabled, disabled, or offered through a popup
 * action. Enabled and Disabled have private constructors, so callers reuse one shared instance of
 * each.
 */
package com.cytadex.app.feature

import app.subscription.PackagePopupAction

sealed class FeatureResult {
    class Enabled private constructor() : FeatureResult() {
        companion object {
            val instance = Enabled()
        }
    }

    class Disabled private constructor() : FeatureResult() {
        companion object {
            val instance = Disabled()
        }
    }

    /**
     * The feature is offered through the given [resolution] action.
     */
    class Resolved(val resolution: PackagePopupAction) : FeatureResult()
}
