package com.zalririx.sdk.internal

/**
 * A module's listener of a sensor monitor; no monitor takes one yet.
 */
internal interface SensorMonitorHandle
