package com.cytadex.app.gcm.popup.rate

import configkeys.BooleanConfigKey

object RateUsTestConfig {

    /**
     * Defaults to false, so the test stays off unless configuration sets it.
     */
    val rateUsTestEnabled = BooleanConfigKey("IS_RATE_US_TEST_ENABLED", false)
}
