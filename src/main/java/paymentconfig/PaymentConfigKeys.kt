package paymentconfig

import configuration.BooleanSetting
import configuration.StringSetting

/** The configuration keys of payment registration and the web shop. */
object PaymentConfigKeys {
    @JvmField val PACKAGE_SECTION_WEB_SHOP = BooleanSetting("PACKAGE_SECTION_WEB_SHOP", false)
    @JvmField val REGISTRATION_PAYMENT_CONTEXT = StringSetting("REGISTRATION_PAYMENT_CONTEXT", "")
}
