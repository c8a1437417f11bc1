package features

import configuration.BooleanSetting

/** The configuration keys of the map's optional features. */
object FeatureConfigKeys {
    @JvmField val SMALLER_MAP_SUPPORTED = BooleanSetting("SMALLER_MAP_SUPPORTED", false)
}
