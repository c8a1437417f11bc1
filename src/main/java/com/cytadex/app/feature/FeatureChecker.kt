package com.cytadex.app.feature

/** Reads an evaluated feature: whether it is on, and whether it may be shown at all. */
object FeatureChecker {

    /** On for this user now. */
    @JvmStatic
    fun isEnabled(result: FeatureResult): Boolean = result is FeatureResult.Enabled

    /** On, or offered through a package popup or the freemium flow. */
    @JvmStatic
    fun isAvailable(result: FeatureResult): Boolean = result !is FeatureResult.Disabled
}
