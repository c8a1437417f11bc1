package com.zalririx.sdk.internal

/** The device's own clock as a source of the time, as opposed to the server's. */
internal interface DeviceClockSource : InstantClock
