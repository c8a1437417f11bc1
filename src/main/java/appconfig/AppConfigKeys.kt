package appconfig

import configuration.BooleanSetting
import configuration.IntSetting
import configuration.Setting

/** The configuration keys of the home screen's sections and suggestions. */
object AppConfigKeys {
    @JvmField val PACKAGE_SECTION_DAYS: Setting<Int> = IntSetting("PACKAGE_SECTION_DAYS", 0)
    @JvmField val TAXI_SUGGESTION_MAX_DISTANCE: Setting<Int> = IntSetting("TAXI_SUGGESTION_MAX_DISTANCE", 0)
    @JvmField val TOD_WALLET_PAYMENT_PROFILE_ENABLED = BooleanSetting("TOD_WALLET_PAYMENT_PROFILE_ENABLED", false)
}
