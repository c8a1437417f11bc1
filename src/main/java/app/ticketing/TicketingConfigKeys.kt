/*
 * Declares the ticket purchase settings as Java-visible fields; quick purchase is off by default,
 * with a maximum of zero items.
 */
package app.ticketing

import configuration.BooleanSetting
import configuration.IntSetting
import configuration.Setting

/** The configuration keys of ticket purchase. */
object TicketingConfigKeys {
    @JvmField val QUICK_PURCHASE_ENABLED = BooleanSetting("QUICK_PURCHASE_ENABLED", false)
    @JvmField val QUICK_PURCHASE_MAX_ITEMS: Setting<Int> = IntSetting("QUICK_PURCHASE_MAX_ITEMS", 0)
}
