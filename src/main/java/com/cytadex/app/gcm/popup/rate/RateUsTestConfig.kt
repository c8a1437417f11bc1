/*
 * Declares the rate-us test flag as a boolean setting that defaults to off.
 */
package com.cytadex.app.gcm.popup.rate

import configuration.BooleanSetting

object RateUsTestConfig {

    val rateUsTestEnabled = BooleanSetting("IS_RATE_US_TEST_ENABLED", false)
}
