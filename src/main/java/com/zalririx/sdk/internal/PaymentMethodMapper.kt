package com.zalririx.sdk.internal

import java.util.TimeZone

/**
 * Gives the device clock's settings to the clock info monitor ([ClockInfoMonitorImpl]): the id of
 * the time zone the device is set to now.
 */
internal class PaymentMethodMapper {
    fun timeZoneId(): String = TimeZone.getDefault().id
}
