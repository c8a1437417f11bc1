package config

import configuration.BooleanSetting

/** The configuration keys of free tickets on the home screen. */
object CommonConfigKeys {
    @JvmField val FREE_TICKETS_ENABLED = BooleanSetting("FREE_TICKETS_ENABLED", false)
    @JvmField val SHOW_NEARBY_IN_FREE_TICKETS = BooleanSetting("SHOW_NEARBY_IN_FREE_TICKETS", false)
}
