package com.zalririx.sdk.internal

/** The device's clock, read by [SystemInstantClock] on each call. */
internal class DeviceClockSourceImpl : DeviceClockSource, InstantClock by SystemInstantClock()
