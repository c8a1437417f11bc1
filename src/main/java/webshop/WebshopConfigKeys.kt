package webshop

import configuration.StringSetting

/** The configuration keys of the web shop's pages. */
object WebshopConfigKeys {
    @JvmField val ADD_CREDIT_CARD_URL = StringSetting("ADD_CREDIT_CARD_URL", "")
    @JvmField val CREDIT_CHECK_URL = StringSetting("CREDIT_CHECK_URL", "")
}
